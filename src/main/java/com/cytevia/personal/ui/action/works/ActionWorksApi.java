package com.cytevia.personal.ui.action.works;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 活动现场接口
 */
public interface ActionWorksApi {

    /**
     * 关注作者
     */
    @POST("m/attention/save") Call<JSONObject> follow(@Query("userId") String authorId);

    /**
     * 取关作者
     */
    @POST("m/attention/cancel") Call<JSONObject> unfollow(@Query("userId") String authorId);

    /**
     * 获取活动现场接口
     * @param id 　活动Id
     * @param pageSize 　每页条数
     */
    @POST("app/activity/foto/list") Call<JSONObject> fetchActionWorks(@Query("id") int id,
                                                                      @Query("pageSize") int pageSize,
                                                                      @Query("pageNo") int pageNo,
                                                                      @Query("userId") String userId);
}
