/*
 * Turns presenter requests into asynchronous Retrofit calls on FollowApi, with results delivered
 * to the given ResponseCallback.
 */
package com.cytevia.personal.ui.follow;

import android.text.TextUtils;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class FollowModel extends BaseModel {

    @Override
    protected Object createEngine() {
        return createApi();
    }

    /**
     * Each method casts mEngine to FollowApi, so the engine must be the object this returns.
     */
    protected FollowApi createApi() {
        return ApiFactory.createService(FollowApi.class);
    }

    /**
     * Author mode sends userId, pageSize and pageNo as strings, plus currId only when a logged-in
     * user id is present; otherwise the plain list takes just page size and number and authorId is
     * ignored.
     */
    public void loadFollows(boolean authorMode, String authorId, int pageSize, int pageNo, ResponseCallback callback) {
        if (authorMode) {
            Map<String, String> options = new HashMap<>();
            options.put("userId", authorId);
            options.put("pageSize", String.valueOf(pageSize));
            options.put("pageNo", String.valueOf(pageNo));
            if (!TextUtils.isEmpty(UserSession.getUserId())) {
                options.put("currId", UserSession.getUserId());
            }
            ((FollowApi) mEngine).fetchFingerFollowList(options).enqueue(callback);
        } else {
            ((FollowApi) mEngine).fetchFollowPage(pageSize, pageNo).enqueue(callback);
        }
    }

    public void followUser(String fromUserId, ResponseCallback callback) {
        ((FollowApi) mEngine).followUser(fromUserId).enqueue(callback);
    }

    public void unfollowUser(String fromUserId, ResponseCallback callback) {
        ((FollowApi) mEngine).unfollowUser(fromUserId).enqueue(callback);
    }


}
