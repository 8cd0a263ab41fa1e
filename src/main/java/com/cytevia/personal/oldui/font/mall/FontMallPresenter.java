/*
 * Loads one page of mall fonts through FontModel and reports the outcome to its view. On success
 * the view gets the parsed list together with the topFlag the request used, so it can tell apart
 * replies of different requests. A reply that fails or cannot be parsed reports a load failure
 * instead.
 */
package com.cytevia.personal.oldui.font.mall;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Font;
import com.cytevia.personal.oldui.font.FontModel;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

public class FontMallPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return new FontModel();
    }

    /**
     * 加载商城字体；结果连同 topFlag 交给 FontMallView
     */
    public void fetchFonts(String platform, final String topFlag, int page) {
        ((FontModel) mModel).fetchMallFonts(platform, topFlag, page, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject jo) {
                // topFlag must be final because this anonymous callback captures it. A null list
                // from a non-200 code or bad JSON counts as a failure, the same as a failed
                // response.
                List<Font> list = FontModel.parseFonts(jo);
                if (list != null) {
                    ((FontMallView) mView).onFontsLoaded(list, topFlag);
                } else {
                    ((FontMallView) mView).onLoadFailed();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base failure handling runs first; only then is the view told that loading
                // failed.
                super.onFail(response);
                ((FontMallView) mView).onLoadFailed();
            }
        });
    }
}
