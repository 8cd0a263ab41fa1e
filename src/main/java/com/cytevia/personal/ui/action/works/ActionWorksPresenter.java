/*
 * Turns view requests into network calls through ActionWorksModel and reports the outcome back to
 * ActionWorksView. loadWorks fetches one page of ten works and hands the view either the parsed
 * bean or a no-network signal. followAuthor and unfollowAuthor call the follow endpoints on the
 * same engine. They check connectivity first and answer every failure with the view's matching
 * fail callback.
 */
package com.cytevia.personal.ui.action.works;

import com.cytevia.personal.R;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.model.domain.ActionWorksBean;
import com.cytevia.personal.ui.works.WorksBasePresenter;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * 活动现场
 */
public class ActionWorksPresenter extends WorksBasePresenter {

    public static final String TAG = ActionWorksPresenter.class.getSimpleName();

    @Override protected BaseModel createModel() {
        return createActionModel();
    }

    protected ActionWorksModel createActionModel() {
        return new ActionWorksModel();
    }

    /**
     * The page size is fixed at 10, which the fragment uses to detect the last page. The callback
     * captures pageNo and passes it back, so the view knows which page each response belongs to.
     */
    public void loadWorks(final int id, final int pageNo) {
        ((ActionWorksModel) mModel).fetchWorks(id, 10, pageNo, new ResponseCallback(this) {

            @Override protected void onSuccess(JSONObject response) {
                // The whole response object is parsed as ActionWorksBean.
                ActionWorksBean actionWorksBean = JsonUtils.fromJson(response.toString(), ActionWorksBean.class);
                ((ActionWorksView) mView).showWorks(actionWorksBean, pageNo);
            }

            @Override protected void onFail(Response<JSONObject> response) {
                // super.onFail runs its shared handling before the view switches to the retry
                // layout.
                super.onFail(response);
                ((ActionWorksView) mView).showNoNetwork();
            }
        });
    }

    @Override public void followAuthor(final String authorId) {
        // When offline, the request is never sent. The user gets a toast and the view gets
        // onFollowFail instead.
        if (!NetworkUtils.isNetworkAvailable()) {
            UiUtils.postShortToast(R.string.network_unavailable);
            ((ActionWorksView) mView).onFollowFail();
            return;
        }
        ((ActionWorksApi) ((ActionWorksModel) mModel).getEngine()).follow(authorId).enqueue(new ResponseCallback(this) {

            // A response counts as success when it has no code or its code is 200. The status
            // defaults to 1 and is replaced by map.status when present:
            // {"code":200,"map":{"status":2}} reports 2, while {"code":200} reports 1.
            @Override protected void onSuccess(JSONObject response) {
                if (response != null && (!response.has("code")
                        || response.optInt("code") == 200)) {
                    Logger.logDebug(TAG, "===关注作者返回：===" + response.toString());
                    int status = 1;
                    if (response.has("map")
                            && response.optJSONObject("map") != null
                            && response.optJSONObject("map").has("status")) {
                        status = response.optJSONObject("map").optInt("status");
                    }
                    ((ActionWorksView) mView).onFollowSuccess(authorId, status);
                } else {
                    ((ActionWorksView) mView).onFollowFail();
                }
            }

            @Override protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((ActionWorksView) mView).onFollowFail();
            }
        });
    }

    @Override public void unfollowAuthor(final String authorId) {
        // Same offline short-circuit as followAuthor, reported through onUnfollowFail.
        if (!NetworkUtils.isNetworkAvailable()) {
            UiUtils.postShortToast(R.string.network_unavailable);
            ((ActionWorksView) mView).onUnfollowFail();
            return;
        }
        ((ActionWorksApi) ((ActionWorksModel) mModel).getEngine()).unfollow(authorId).enqueue(new ResponseCallback(this) {

            @Override protected void onSuccess(JSONObject response) {
                if (response == null) {
                    ((ActionWorksView) mView).onUnfollowFail();
                    return;
                }
                Logger.logDebug(TAG, "===取消关注作者返回：===" + response.toString());
                // Unlike following, a missing code fails here, because optInt returns 0 for an
                // absent key.
                if (response.optInt("code") == 200) {
                    ((ActionWorksView) mView).onUnfollowSuccess(authorId);
                } else {
                    ((ActionWorksView) mView).onUnfollowFail();
                }
            }

            @Override protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((ActionWorksView) mView).onUnfollowFail();
            }
        });
    }
}
