/*
 * Fetches the lists of users who liked or collected one item, and follows or unfollows users,
 * passing each result to the attached UsersView. Each request goes through the PreviewApi engine
 * of the PreviewModel from buildModel and runs asynchronously via enqueue, with outcomes arriving
 * in ResponseCallback overrides. List responses carry a JSON string under "list" that is parsed
 * into Fans objects, and the captured page number is echoed back. Follow and unfollow write the
 * new status into the passed Fans entry before notifying, so the view only has to redraw.
 */
package com.cytevia.personal.ui.preview.users;

import android.text.TextUtils;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.model.domain.Fans;
import com.cytevia.personal.ui.preview.PreviewApi;
import com.cytevia.personal.ui.preview.PreviewModel;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class UsersPresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return buildModel();
    }

    protected PreviewModel buildModel() {
        return new PreviewModel();
    }

    /**
     * Sends pageNo, a fixed pageSize of 10 and fotoId, plus userId only when the session holds a
     * non-empty one.
     */
    public void loadLikedUsers(final int pageNo, String fotoId) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(10));
        params.put("fotoId", fotoId);

        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            params.put("userId", UserSession.getUserId());
        }

        ((PreviewApi) ((PreviewModel) mModel).getEngine())
                .listUpvoteUsers(params)
                .enqueue(new ResponseCallback(this) {
                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        try {
                            // A missing "list" key throws JSONException, which is logged and
                            // reported as a failed load of this page.
                            String fansJson = jsonObject.getString("list");

                            // The anonymous TypeToken subclass keeps the full List<Fans> type for
                            // JsonUtils.fromJson.
                            Type type = new TypeToken<List<Fans>>() {
                            }.getType();
                            List<Fans> list = JsonUtils.fromJson(fansJson, type);
                            // A null parse result counts as a failure. An empty list is passed on,
                            // so the view can show its empty state on page one.
                            if (list != null) {
                                ((UsersView) mView).onFansLoaded(list, pageNo);
                            } else {
                                ((UsersView) mView).onFansLoadFailed(pageNo);
                            }
                        } catch (JSONException e) {
                            LogUtils.logException(e);
                            ((UsersView) mView).onFansLoadFailed(pageNo);
                        }
                    }

                    @Override
                    protected void onFail(Response<JSONObject> response) {
                        // The base handling runs first, then the view is told that this page
                        // failed.
                        super.onFail(response);
                        ((UsersView) mView).onFansLoadFailed(pageNo);
                    }
                });
    }

    public void loadCollectedUsers(final int pageNo, String fotoId) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        // No pageSize is sent here. The other parameters and the response handling match
        // loadLikedUsers.
        params.put("fotoId", fotoId);

        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            params.put("userId", UserSession.getUserId());
        }

        ((PreviewApi) ((PreviewModel) mModel).getEngine())
                .getCollectList(params)
                .enqueue(new ResponseCallback(this) {
                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        try {
                            String fansJson = jsonObject.getString("list");

                            Type type = new TypeToken<List<Fans>>() {
                            }.getType();
                            List<Fans> list = JsonUtils.fromJson(fansJson, type);
                            if (list != null) {
                                ((UsersView) mView).onFansLoaded(list, pageNo);
                            } else {
                                ((UsersView) mView).onFansLoadFailed(pageNo);
                            }
                        } catch (JSONException e) {
                            LogUtils.logException(e);
                            ((UsersView) mView).onFansLoadFailed(pageNo);
                        }
                    }

                    @Override
                    protected void onFail(Response<JSONObject> response) {
                        super.onFail(response);
                        ((UsersView) mView).onFansLoadFailed(pageNo);
                    }
                });
    }

    public void followUser(final Fans fans) {
        // Without user info there is no id to follow, so the view gets a failure and no request is
        // sent.
        if (fans.getUserInfo() == null) {
            ((UsersView) mView).onFollowFailed();
        } else {
            ((PreviewApi) ((PreviewModel) mModel).getEngine())
                    .saveAttention(fans.getUserInfo().getId())
                    .enqueue(new ResponseCallback(this) {
                        @Override
                        protected void onSuccess(JSONObject jsonObject) {
                            // Defaults to 1. A missing "map" key throws, is logged and leaves 1; a
                            // map carrying status 2 stores 2 instead.
                            int status = 1;
                            try {
                                JSONObject map = jsonObject.getJSONObject("map");
                                if (map != null) {
                                    status = map.getInt("status");
                                }
                            } catch (JSONException e) {
                                LogUtils.logException(e);
                            }
                            // Written into the shared Fans entry, so the adapter shows the new
                            // button on its next redraw.
                            fans.getUserInfo().setAttenStatus(status);
                            ((UsersView) mView).onFollowSucceeded(fans);
                        }

                        @Override
                        protected void onFail(Response<JSONObject> response) {
                            super.onFail(response);
                            ((UsersView) mView).onFollowFailed();
                        }
                    });
        }

    }

    public void unfollowUser(final Fans fans) {
        // Same guard as followUser: without user info, the view gets an immediate failure and no
        // request is sent.
        if (fans.getUserInfo() == null) {
            ((UsersView) mView).onUnfollowFailed();
        } else {
            ((PreviewApi) ((PreviewModel) mModel).getEngine())
                    .cancelAttention(fans.getUserInfo().getId())
                    .enqueue(new ResponseCallback(this) {
                        @Override
                        protected void onSuccess(JSONObject jsonObject) {
                            // A successful unfollow always resets the status to 0, whether it was
                            // 1 or 2 before.
                            fans.getUserInfo().setAttenStatus(0);
                            ((UsersView) mView).onUnfollowSucceeded(fans);
                        }

                        @Override
                        protected void onFail(Response<JSONObject> response) {
                            super.onFail(response);
                            ((UsersView) mView).onUnfollowFailed();
                        }
                    });
        }

    }
}
