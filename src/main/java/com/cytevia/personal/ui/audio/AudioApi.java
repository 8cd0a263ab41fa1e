/*
 * Declares the Retrofit endpoints the audio screens call: a mall search, one audio category by id,
 * the user's file list and an audio list. Each returns the raw response as a JSONObject.
 */
package com.cytevia.personal.ui.audio;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface AudioApi {
    @GET("search/mall")
    Call<JSONObject> searchMall(@QueryMap Map<String, String> params);

    @GET("app/finger/category/{id}")
    Call<JSONObject> getAudioCategory(@Path("id") String categoryId);

    @GET("m/app/file/userList")
    Call<JSONObject> getUserFiles(@QueryMap Map<String, String> params);
    /**
     * 音频列表
     */
    @POST("app/finger/audio/list")
    @Headers("Origin:http://app.example")
    Call<JSONObject> getAudioList(@QueryMap Map<String, String> params);
}
