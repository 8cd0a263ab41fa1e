/*
 * Retrofit service for follow, upvote and collect requests, each sent as a POST whose response is
 * read as a JSONObject. The user calls pass the id as the userId query parameter, while the work
 * calls put the id into the path. Each method only builds a Call, which the caller must then
 * execute or enqueue.
 */
package com.cytevia.personal.ui.works;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WorksApi {

    /**
     * 关注作者
     */
    @POST("m/attention/save")
    Call<JSONObject> followUser(@Query("userId") String userId);

    /**
     * 取消关注
     */
    @POST("m/attention/cancel")
    Call<JSONObject> unfollowUser(@Query("userId") String userId);

    /**
     * 点赞作品
     */
    @POST("m/upvote/save/{id}")
    Call<JSONObject> upvoteWork(@Path("id") String id);

    /**
     * 取消收藏
     */
    @POST("m/collect/cancel/{id}")
    Call<JSONObject> cancelCollect(@Path("id") String pageId);

    /**
     * 收藏
     */
    @POST("m/collect/save/{id}")
    Call<JSONObject> collectWork(@Path("id") String pageId);

}
