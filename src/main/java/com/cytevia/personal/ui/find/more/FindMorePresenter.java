/*
 * loadWorks fetches one page for the given theme value and hands it to FindMoreView together with
 * isRefresh. A body that parses to null, a code other than 200 and a failed call all show the
 * no-network view.
 */
package com.cytevia.personal.ui.find.more;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.find.FindModel;
import com.cytevia.personal.utils.JsonUtils;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Loads a theme's newest works, 10 a page. A page past the server's count comes back empty, which
 * ends the list's load-more.
 */
public class FindMorePresenter extends BasePresenter<FindMoreView, FindModel> {

    @Override
    protected FindModel createModel() {
        return new FindModel();
    }

    /**
     * isRefresh is final so the callback can pass it back, letting the view tell a first page from
     * an appended one.
     */
    public void loadWorks(String value, int pageNo, final boolean isRefresh) {
        mModel.loadFotoList(value, 10, pageNo, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                FindMoreWorks works = JsonUtils.fromJson(result, FindMoreWorks.class);
                // A body that does not parse gives null and is treated like a bad code.
                if (works == null || works.getCode() != 200) {
                    mView.showNoNetwork(true);
                } else {
                    mView.showWorks(works, isRefresh);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base handling runs before the view switches to no-network.
                super.onFail(response);
                mView.showNoNetwork(true);
            }
        });
    }
}
