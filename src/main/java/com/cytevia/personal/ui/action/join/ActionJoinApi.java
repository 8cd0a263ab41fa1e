/*
 * Retrofit interface for joining an activity with works. fetchWorks pages through the user's works
 * for an activity, and applyWorks submits the chosen ones.
 */
package com.cytevia.personal.ui.action.join;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * fotoId takes a single string; ActionJoinFragment puts several ids into it, joined by commas.
 */
public interface ActionJoinApi {

    /**
     * 参加活动
     */
    @POST("m/u/activity/apply")
    Call<JSONObject> applyWorks(@Query("activityId") int id,
                                @Query("fotoId") String fotoId);

    /**
     * 获取参加活动的作品
     *
     * @param activityId 活动id
     */
    @POST("m/u/my/foto")
    Call<JSONObject> fetchWorks(@Query("activityId") int activityId,
                                @Query("pageSize") int pageSize,
                                @Query("pageNo") int pageNo);
}
