/*
 * Asks FontModel for one page of fonts and passes the outcome to FontListView. The page number is
 * final so that the asynchronous callback can hand it back with the list, and the view can tell
 * which batch arrived.
 */
package com.cytevia.personal.oldui.font.mine;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Font;
import com.cytevia.personal.oldui.font.FontModel;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

public class FontListPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return new FontModel();
    }

    /**
     * 加载我已购买的字体的第 page 页
     */
    public void loadFonts(String platform, final int page) {
        ((FontModel) mModel).fetchMyFonts(platform, page, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject jo) {
                List<Font> list = FontModel.parseFonts(jo);
                // Only a null from parseFonts counts as a failure. A non-null list, even an empty
                // one, is passed to the view as loaded.
                if (list != null) {
                    ((FontListView) mView).onFontsLoaded(list, page);
                } else {
                    ((FontListView) mView).onLoadFailed();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // super.onFail does its shared failure handling first, and then the view is told.
                super.onFail(response);
                ((FontListView) mView).onLoadFailed();
            }
        });
    }
}
