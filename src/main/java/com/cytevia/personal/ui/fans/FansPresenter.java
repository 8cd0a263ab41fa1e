/*
 * Loads paged fan lists and follows or unfollows users, sending each request through the service
 * taken from the fans model and reporting outcomes to the attached view. requestFans picks one of
 * two endpoints by the author flag. Both endpoints parse the reply's "list" array into Fans
 * objects and hand the page number back with the result. followUser and unfollowUser take the
 * target id from the fan's user info and report an error at once, with no request, when that info
 * is absent. All other results reach the view through asynchronous callbacks bound to this
 * presenter.
 */
package com.cytevia.personal.ui.fans;

import android.text.TextUtils;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Fans;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FansPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return createFansModel();
    }

    /**
     * Factory hook for the model. createModel delegates here, so mModel is always a FansEngine,
     * which the casts in every request below rely on. A subclass can override it to supply a
     * different engine.
     */
    protected FansEngine createFansModel() {
        return new FansEngine();
    }

    /**
     * With author true it lists the fans of targetAuthorId; otherwise it sends only the page
     * number to a different endpoint. Both paths pass the same pageNo to the view whether the load
     * succeeds or fails.
     */
    public void requestFans(boolean author, String targetAuthorId, final int pageNo) {
        if (author) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", targetAuthorId);
            params.put("pageNo", String.valueOf(pageNo));
            // currId is added only when the session has a non-empty user id, so a logged-out
            // request carries just userId and pageNo.
            if (!TextUtils.isEmpty(UserSession.getUserId())) {
                params.put("currId", UserSession.getUserId());
            }
            ((FansService) ((FansEngine) mModel).getEngine()).listFingerFans(params).enqueue(new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject response) {
                    try {
                        // A reply without a "list" field throws JSONException and is reported as a
                        // failed load for this page, the same as a null parse result.
                        List<Fans> fans = (List<Fans>) JsonUtils.fromJson(response.getString("list"),
                                new TypeToken<List<Fans>>() {
                                }.getType());
                        if (fans != null) {
                            ((FansView) mView).showFans(fans, pageNo);
                        } else {
                            ((FansView) mView).showLoadFailed(pageNo);
                        }
                    } catch (JSONException e) {
                        LogUtils.logException(e);
                        ((FansView) mView).showLoadFailed(pageNo);
                    }
                }
                @Override
                protected void onFail(Response<JSONObject> response) {
                    // The base failure handling runs first, then the view is told which page
                    // failed.
                    super.onFail(response);
                    ((FansView) mView).showLoadFailed(pageNo);
                }
            });
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("pageNo", String.valueOf(pageNo));
            ((FansService) ((FansEngine) mModel).getEngine()).listFans(params).enqueue(new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject response) {
                    try {
                        List<Fans> fans = (List<Fans>) JsonUtils.fromJson(response.getString("list"),
                                new TypeToken<List<Fans>>() {
                                }.getType());
                        if (fans != null) {
                            ((FansView) mView).showFans(fans, pageNo);
                        } else {
                            ((FansView) mView).showLoadFailed(pageNo);
                        }
                    } catch (JSONException e) {
                        LogUtils.logException(e);
                        ((FansView) mView).showLoadFailed(pageNo);
                    }
                }

                @Override
                protected void onFail(Response<JSONObject> response) {
                    super.onFail(response);
                    ((FansView) mView).showLoadFailed(pageNo);
                }
            });
        }
    }

    /**
     * Only success is forwarded to the view. A failed check is left to the base callback, and the
     * view gets no call.
     */
    public void checkAttention() {
        ((FansService) ((FansEngine) mModel).getEngine()).checkAttention().enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                ((FansView) mView).onAttentionChecked();
            }
        });
    }

    public void followUser(final Fans fans) {
        if (fans.getUserInfo() == null) {
            ((FansView) mView).showFollowError();
        } else {
            ((FansService) ((FansEngine) mModel).getEngine()).saveAttention(fans.getUserInfo().getId()).enqueue(new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject response) {

                    // Status defaults to 1, so a successful reply with no map or no status field
                    // still sets it. For example, {"map":{"status":2}} gives 2, while {"map":null}
                    // keeps 1.
                    int status = 1;
                    if (response.has("map") && response.optJSONObject("map") != null && response.optJSONObject("map").has("status")) {
                        status = response.optJSONObject("map").optInt("status");
                    }

                    // The Fans object passed in is changed in place and handed back, so the view
                    // receives the same updated instance.
                    fans.setStatus(status);
                    ((FansView) mView).showFollowStatus(fans);
                }
                @Override
                protected void onFail(Response<JSONObject> response) {
                    super.onFail(response);
                    ((FansView) mView).showFollowError();
                }
            });
        }
    }

    /**
     * Needs the fan's user info to get the id to unfollow. On success the fan is passed back as
     * is, and its status is not changed here.
     */
    public void unfollowUser(final Fans fans) {
        if (fans.getUserInfo() == null) {
            ((FansView) mView).showUnfollowError();
        } else {
            ((FansService) ((FansEngine) mModel).getEngine()).cancelAttention(fans.getUserInfo().getId()).enqueue(new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject response) {
                    ((FansView) mView).showUnfollowed(fans);
                }

                @Override
                protected void onFail(Response<JSONObject> response) {
                    super.onFail(response);
                    ((FansView) mView).showUnfollowError();
                }
            });
        }
    }
}
