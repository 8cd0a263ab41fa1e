/*
 * Links StyleControlView to PreviewModel. loadThemes fetches the theme list from the
 * "app_foto_style_topic" dictionary and savePage sends the page JSON string. Each response is
 * turned into one view callback.
 */
package com.cytevia.personal.ui.preview.style;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.ui.preview.PreviewModel;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class StyleControlPresenter extends BasePresenter<StyleControlView, PreviewModel> {
	@Override
	protected PreviewModel createModel() {
		return newModel();
	}

	protected PreviewModel newModel() {
		return new PreviewModel();
	}

	public void savePage(String page) {
		mModel.updateFotoSetting(page, new ResponseCallback(this) {
			@Override
			protected void onSuccess(JSONObject response) {
				try {
					// Success needs code 200 in the response body; any other code, or a missing
					// code field through the JSONException, ends in onSaveFail.
					if (response.getInt("code") == 200) {
						mView.onSaveSuccess();
					} else {
						mView.onSaveFail();
					}
				} catch (JSONException e) {
					LogUtils.logException(e);
					mView.onSaveFail();
				}
			}

			@Override
			protected void onFail(Response<JSONObject> response) {
				super.onFail(response);
				mView.onSaveFail();
			}
		});
	}

	public void loadThemes() {
		mModel.loadDictList("app_foto_style_topic", new ResponseCallback(this) {
			@Override
			protected void onSuccess(JSONObject response) {
				try {
					List<Theme> themes = JsonUtils.fromJson(response.getString
							("list"), new TypeToken<List<Theme>>() {}.getType());
					// A null parse result counts as a load failure.
					if (themes != null) {
						mView.showThemes(themes);
					} else {
						mView.onLoadFail();
					}
				} catch (JSONException e) {
					LogUtils.logException(e);
					mView.onLoadFail();
				}
			}

			@Override
			protected void onFail(Response<JSONObject> response) {
				// A failed request runs only the base handling, so the view hears onLoadFail only
				// for a parse error or a null list.
				super.onFail(response);
			}
		});
	}
}
