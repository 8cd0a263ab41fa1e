package com.cytevia.personal.ui.message;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Message endpoints (inbox lists, mark-read, push settings, unread counts); every call is a POST
 * that returns raw JSON. Lists are paged with pageNo and pageSize and answer their rows in "list".
 */
public interface MessageApi {
    /**
     * Unread counters of the messages tab, in "obj": newMsgCount, newFansCount, newCommentCount,
     * newCollectCount, newUpvoteCount.
     */
    @POST("m/msg/unread/count")
    Call<JSONObject> getUnreadCount();

    /**
     * Messages telling that someone collected one of the user's works.
     */
    @POST("m/msg/collect/list")
    Call<JSONObject> getCollectedList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * The mark-read calls carry no parameters at all.
     */
    @POST("m/msg/collect/read")
    Call<JSONObject> markCollectedRead();

    /**
     * Messages telling that someone liked one of the user's works.
     */
    @POST("m/msg/upvote/list")
    Call<JSONObject> getLikedList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @POST("m/msg/upvote/read")
    Call<JSONObject> markLikedRead();

    /**
     * Comments on the user's works, paged like the other lists.
     */
    @POST("m/msg/comment/list")
    Call<JSONObject> getCommentList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Each map entry (fotoId, content, parentId) becomes one form-encoded field.
     */
    @FormUrlEncoded
    @POST("m/comment/save")
    Call<JSONObject> saveComment(@FieldMap Map<String, String> params);

    @POST("m/msg/comment/read")
    Call<JSONObject> markCommentsRead();

    /**
     * System notifications.
     */
    @POST("m/msg/notice/list")
    Call<JSONObject> getMessageList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @POST("m/msg/notice/read")
    Call<JSONObject> markMessagesRead();

    /**
     * Push switches, in "map": fansStatus, collectStatus, noticeStatus, commentStatus,
     * upvoteStatus (0 = on).
     */
    @POST("m/push/setting/info")
    Call<JSONObject> getPushStatus();

    /**
     * Each entry goes out as a URL query parameter and not in the body, even though this is a
     * POST.
     */
    @POST("m/push/setting")
    Call<JSONObject> updatePushStatus(@QueryMap Map<String, String> params);

    /**
     * The target user is sent as a query parameter, not in the body.
     */
    @POST("m/attention/save")
    Call<JSONObject> followUser(@Query("userId") String userId);

    /**
     * As with followUser, the user id travels in the query.
     */
    @POST("m/attention/cancel")
    Call<JSONObject> unfollowUser(@Query("userId") String userId);
}
