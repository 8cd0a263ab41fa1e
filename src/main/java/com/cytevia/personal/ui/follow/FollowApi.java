/*
 * Declares the Retrofit endpoints FollowModel calls: two paged follow lists plus follow and
 * unfollow actions, all POST with query parameters and JSONObject bodies.
 */
package com.cytevia.personal.ui.follow;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface FollowApi {
    @POST("m/attention/follow/list")
    Call<JSONObject> fetchFollowPage(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    @POST("m/attention/save")
    Call<JSONObject> followUser(@Query("userId") String userId);

    @POST("m/attention/cancel")
    Call<JSONObject> unfollowUser(@Query("userId") String userId);

    /**
     * Parameters come as a map so optional keys can be left out.
     */
    @POST("app/finger/follow/list")
    Call<JSONObject> fetchFingerFollowList(@QueryMap Map<String, String> options);
}
