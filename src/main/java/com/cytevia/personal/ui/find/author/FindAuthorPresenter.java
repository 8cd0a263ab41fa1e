/*
 * Each public method enqueues one asynchronous request on the model's engine and hands the outcome
 * to the view from inside a ResponseCallback; the presenter keeps no state of its own between
 * calls. For showError, 0 means an answer arrived but could not be used, and 1 means the request
 * itself failed. follow and unfollow tell the view only about answers with code 200 and pass
 * nothing on otherwise. refreshUserInfo must persist the user before calling onLoggedIn, because
 * the view reloads from the saved session.
 */
package com.cytevia.personal.ui.find.author;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.FindAuthorBean;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.author.AuthorModel;
import com.cytevia.personal.utils.JsonUtils;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Loads the authors page by page (10 a page), follows and unfollows one, and re-reads the signed-in
 * user (whose apply status the list's header shows). An answer whose code is not 200 counts as
 * failed.
 */
public class FindAuthorPresenter extends BasePresenter<FindAuthorView, AuthorModel> {

    @Override
    protected AuthorModel createModel() {
        return new AuthorModel();
    }

    public void loadAuthors(String userId, final int page) {
        // The arguments follow the API's order (userId, pageSize, pageNo), so the 10 is the page
        // size and page is the page number.
        mModel.getEngine().getAuthorList(userId, 10, page).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                FindAuthorBean bean = JsonUtils.fromJson(result, FindAuthorBean.class);
                // Both a body that JsonUtils could not turn into a bean and a non-200 code lead to
                // showError(0). This keeps them apart from a failed request, which leads to
                // showError(1).
                if (bean == null || bean.getCode() != 200) {
                    mView.showError(0);
                } else {
                    // page is passed through unchanged so the view knows which page the bean
                    // belongs to.
                    mView.showAuthors(bean, page);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base handling runs before the view is told, so any shared failure handling
                // is kept.
                super.onFail(response);
                mView.showError(1);
            }
        });
    }

    /**
     * The new status is the one the server answers in map.status (2: mutual), else 1.
     */
    public void follow(final String userId) {
        mModel.getEngine().followAuthor(userId).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                // optInt yields 0 when "code" is absent, so an answer without a code counts as
                // refused and the view is not updated.
                if (result.optInt("code") == 200) {
                    JSONObject map = result.optJSONObject("map");
                    // For example, {"code":200,"map":{"status":2}} gives 2, while {"code":200}
                    // with no map, or a map without status, gives 1.
                    mView.updateFollowStatus(userId, map != null && map.has("status") ? map.optInt("status") : 1);
                }
            }
        });
    }

    public void unfollow(final String userId) {
        mModel.getEngine().unfollowAuthor(userId).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                if (result.optInt("code") == 200) {
                    mView.onUnfollowResult(userId);
                }
            }
        });
    }

    /**
     * Saves the user the server answers, then the view reloads as after a sign-in.
     */
    public void refreshUserInfo() {
        mModel.getEngine().getUserInfo().enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                // The user object sits under "obj". Any null result from JsonUtils is reported as
                // showError(0) and leaves the saved user untouched.
                UserBean user = JsonUtils.fromJson(result.optString("obj"), UserBean.class);
                if (user != null) {
                    // Saved before onLoggedIn so that the view's reload reads the fresh user,
                    // including its apply status.
                    UserSession.saveUser(user);
                    mView.onLoggedIn();
                } else {
                    mView.showError(0);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                mView.showError(1);
            }
        });
    }
}
