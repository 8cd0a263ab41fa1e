/*
 * Checks connectivity, asks FollowModel for data and turns each outcome into a FollowView
 * callback. Loads use a fixed page size of 10, which the activity also uses to decide when
 * load-more ends. With no network a toast is posted and the failure callback fires at once, with
 * no request sent.
 */
package com.cytevia.personal.ui.follow;

import com.cytevia.personal.R;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.FollowBean;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;

import org.json.JSONObject;

import retrofit2.Response;

public class FollowPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected FollowModel newModel(){
        return new FollowModel();
    }

    /**
     * pageNo is passed back in every callback so the view can tell a first-page result or failure
     * from a later one.
     */
    public void loadFollows(boolean authorMode, String authorId, int pageNo) {
        if (NetworkUtils.isNetworkAvailable()) {
            ((FollowModel) mModel).loadFollows(authorMode, authorId, 10, pageNo, new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject response) {
                    if (response == null) {
                        ((FollowView) mView).showLoadError(pageNo);
                    } else {
                        Logger.logDebug("FollowPresenter", "===关注获取作者返回：===" + response.toString());
                        FollowBean follows = JsonUtils.fromJson(response, FollowBean.class);
                        // A parsed body whose code is not 200 is reported the same way as a
                        // network failure.
                        if (follows.getCode() != 200) {
                            ((FollowView) mView).showLoadError(pageNo);
                        } else {
                            ((FollowView) mView).showFollows(follows, pageNo);
                        }
                    }
                }

                @Override
                protected void onFail(Response<JSONObject> response) {
                    // super.onFail runs first, then the view is told so it can clear loading and
                    // roll back paging.
                    super.onFail(response);
                    ((FollowView) mView).showLoadError(pageNo);
                }
            });
        } else {
            UiUtils.postShortToast(R.string.network_unavailable);
            ((FollowView) mView).showLoadError(pageNo);
        }
    }

    public void followUser(final String fromUserId) {
        if (NetworkUtils.isNetworkAvailable()) {
            ((FollowModel) mModel).followUser(fromUserId, new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject response) {
                    // Follow fails on a null body or an explicit non-200 code; a body with no code
                    // key counts as success.
                    if (response == null || (response.has("code") && response.optInt("code") != 200)) {
                        ((FollowView) mView).onFollowFail();
                    } else {
                        Logger.logDebug("FollowPresenter", "===关注作者返回：===" + response.toString());
                        // Defaults to 1 and takes map.status when present, e.g. a response with
                        // map {"status":2} gives the row status 2.
                        int status = 1;
                        if (response.has("map") && response.optJSONObject("map") != null && response.optJSONObject("map").has("status")) {
                            status = response.optJSONObject("map").optInt("status");
                        }
                        ((FollowView) mView).onFollowSuccess(fromUserId, status);
                    }
                }

                @Override
                protected void onFail(Response<JSONObject> response) {
                    super.onFail(response);
                    ((FollowView) mView).onFollowFail();
                }
            });
        } else {
            UiUtils.postShortToast(R.string.network_unavailable);
            ((FollowView) mView).onFollowFail();
        }
    }

    public void unfollowUser(final String fromUserId) {
        if (NetworkUtils.isNetworkAvailable()) {
            ((FollowModel) mModel).unfollowUser(fromUserId, new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject response) {
                    if (response == null) {
                        ((FollowView) mView).onUnfollowFail();
                    } else {
                        Logger.logDebug("FollowPresenter", "===取消关注作者返回：===" + response.toString());
                        // optInt gives 0 when code is missing, so unlike followUser an unfollow
                        // response with no code counts as failure.
                        if (response.optInt("code") != 200) {
                            ((FollowView) mView).onUnfollowFail();
                        } else {
                            ((FollowView) mView).onUnfollowSuccess(fromUserId);
                        }
                    }
                }

                @Override
                protected void onFail(Response<JSONObject> response) {
                    super.onFail(response);
                    ((FollowView) mView).onUnfollowFail();
                }
            });
        } else {
            UiUtils.postShortToast(R.string.network_unavailable);
            ((FollowView) mView).onUnfollowFail();
        }
    }
}
