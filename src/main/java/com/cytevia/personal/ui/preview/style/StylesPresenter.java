/*
 * Loads the styles of one topic through PreviewModel and hands the parsed list to StylesView. A
 * parse error and a failed request both end in onLoadFail.
 */
package com.cytevia.personal.ui.preview.style;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Style;
import com.cytevia.personal.ui.preview.PreviewModel;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class StylesPresenter extends BasePresenter<StylesView, PreviewModel> {
	@Override
	protected PreviewModel createModel() {
		return newModel();
	}

	protected PreviewModel newModel() {
		return new PreviewModel();
	}

	public void loadStyles(String topicId) {
		mModel.loadStyleList(topicId, new ResponseCallback(this) {
			@Override
			protected void onSuccess(JSONObject response) {
				try {
					List<Style> styles = JsonUtils.fromJson(response.getString
							("list"), new TypeToken<List<Style>>() {}.getType());
					// The parsed list is passed on even when null; showStyles turns null into an
					// empty list.
					mView.showStyles(styles);
				} catch (JSONException e) {
					LogUtils.logException(e);
					mView.onLoadFail();
				}
			}

			@Override
			protected void onFail(Response<JSONObject> response) {
				super.onFail(response);
				mView.onLoadFail();
			}
		});
	}
}
