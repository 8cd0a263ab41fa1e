/*
 * Retrofit endpoints for a picture category by id, the user's uploaded pictures, and the audio
 * list. Each returns the raw JSON body, and each map entry becomes a query parameter.
 */
package com.cytevia.personal.ui.picture.replace;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface PicApi {

    /**
     * 图片类目
     */
    @POST("app/finger/category/{id}") Call<JSONObject> getCategory(@Path("id") String id);

    /**
     * 我的图片
     */
    @GET("m/app/file/userList") Call<JSONObject> getUserPics(
            @QueryMap Map<String, String> params);

    /**
     * 音乐列表
     */
    @POST("app/finger/audio/list") Call<JSONObject> getAudioList(@QueryMap Map<String, String> params);
}
