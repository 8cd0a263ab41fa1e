/*
 * Retrofit declarations for the discovery screen's requests, each returning a raw JSON call.
 * getDictList lets HTTP caching reuse its reply for 43200 seconds, which is twelve hours. The
 * model calls getBanners through a separately created banner API instance, so its path resolves
 * against that instance's base URL.
 */
package com.cytevia.personal.ui.find;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface FindApi {
    @POST("app/finger/find/list")
    Call<JSONObject> getFingerList(@Query("type") int type, @Query("userId") String userId);

    @GET("app/finger/dict/list")
    @Headers("Cache-Control: max-age=43200")
    Call<JSONObject> getDictList(@Query("dictType") String dictTypeCode);

    @POST("app/finger/foto/new")
    Call<JSONObject> getFotoList(@Query("dictValue") String dictValue, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("userId") String userId);

    @POST("app/activity/list")
    Call<JSONObject> getActivityList(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo);

    @GET("app/finger/hot/search")
    Call<JSONObject> getHotSearch(@QueryMap Map<String, String> params);

    @POST("eqs/banners")
    Call<JSONObject> getBanners(@Query("pageCode") String pageCode);
}
