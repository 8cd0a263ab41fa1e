package com.cytevia.personal.ui.page;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import retrofit2.Response;

/**
 * Loads the signed-in user's works page by page (the server knows the user from the session, so
 * userId is not sent). A page number past the server's page count gives an empty list.
 */
public class LongPagePresenter extends BasePresenter<LongPageView, PageModel> {

    @Override
    protected PageModel createModel() {
        return new PageModel();
    }

    public void loadPages(final int page, String userId, final boolean refresh) {
        mModel.getEngine().getMyPages(page).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject object) {
                try {
                    // A missing "list" throws JSONException and is reported as failure. A list
                    // that parses to null is reported the same way.
                    List<LongPage> pages = JsonUtils.fromJson(object.getString("list"),
                            new TypeToken<List<LongPage>>() {
                            }.getType());
                    if (pages == null) {
                        mView.onLoadFailure(refresh);
                        return;
                    }
                    JSONObject map = object.optJSONObject("map");
                    // map.count is the page count, so a page past it is shown as empty: count 3
                    // and page 4 clears the list. Without count, page is compared with itself and
                    // nothing is cleared.
                    if (map != null && page > map.optInt("count", page)) {
                        pages.clear();
                    }
                    mView.onLoadSuccess(pages, refresh);
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    mView.onLoadFailure(refresh);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                mView.onLoadFailure(refresh);
            }
        });
    }
}
