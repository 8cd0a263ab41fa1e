/*
 * Retrofit POST declarations for the fans endpoints: two fans list queries driven by a parameter
 * map, an attention check, and saving or cancelling a follow by userId, each returning the JSON
 * body.
 */
package com.cytevia.personal.ui.fans;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface FansService {
    @POST("app/finger/fans/list")
    Call<JSONObject> listFingerFans(@QueryMap Map<String,String> params);

    @POST("m/attention/check")
    Call<JSONObject> checkAttention();

    @POST("m/attention/save")
    Call<JSONObject> saveAttention(@Query("userId")String userId);

    @POST("m/attention/fans/list")
    Call<JSONObject> listFans(@QueryMap Map<String,String> params);

    @POST("m/attention/cancel")
    Call<JSONObject> cancelAttention(@Query("userId")String userId);
}
