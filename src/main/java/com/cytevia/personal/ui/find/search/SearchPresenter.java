/*
 * Builds a query map, sends it through the model's SearchApi and answers the view with either the
 * parsed page or showError, passing isRefresh back unchanged. The model is the SearchPresenter of
 * the ui.search package, which is why that class is always written with its full name here.
 */
package com.cytevia.personal.ui.find.search;

import android.text.TextUtils;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.search.SearchApi;
import com.cytevia.personal.utils.JsonUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Searches works by title, 10 a page; the signed-in user's id goes along when there is one. A body
 * whose code is not 200 counts as a failed search.
 */
public class SearchPresenter extends BasePresenter<SearchView, com.cytevia.personal.ui.search.SearchPresenter> {

    @Override
    protected com.cytevia.personal.ui.search.SearchPresenter createModel() {
        return new com.cytevia.personal.ui.search.SearchPresenter();
    }

    public void search(String content, int pageNo, final boolean isRefresh) {
        // Every value is sent as a string, numbers included.
        Map<String, String> params = new HashMap<>();
        params.put("title", content);
        params.put("pageNo", String.valueOf(pageNo));
        // Page size is fixed at 10, so page 3 asks for hits 21 to 30.
        params.put("pageSize", String.valueOf(10));
        // TextUtils.isEmpty covers both null and "", so a signed-out user sends no userId key at
        // all.
        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            params.put("userId", UserSession.getUserId());
        }
        ((SearchApi) mModel.getEngine()).search(params).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                // A body that does not parse gives null and is reported the same way as a code
                // other than 200.
                FindSearchWorks works = JsonUtils.fromJson(result, FindSearchWorks.class);
                if (works == null || works.getCode() != 200) {
                    mView.showError(isRefresh);
                } else {
                    mView.showSearchResult(works, isRefresh);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                // isRefresh goes back with the error so the view knows whether a new search or a
                // later page failed.
                mView.showError(isRefresh);
            }
        });
    }
}
