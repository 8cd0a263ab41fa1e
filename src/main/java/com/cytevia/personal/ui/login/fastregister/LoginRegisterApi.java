/*
 * Retrofit service for phone registration, user-info lookup, user registration and push-token
 * binding. Each call returns the response body as a JSONObject.
 */
package com.cytevia.personal.ui.login.fastregister;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginRegisterApi {

    /**
     * Sends every entry of the map as a form-encoded field of the POST body.
     */
    @FormUrlEncoded
    @POST("eqs/phone/register")
    Call<JSONObject> registerPhone(@FieldMap Map<String, String> map);

    /**
     * 请求用户信息
     */
    @GET("m/u/info")
    Call<JSONObject> getUserInfo();


    /**
     * Takes no parameters, so the request carries no fields of its own.
     */
    @POST("m/u/regUser")
    Call<JSONObject> regUser();

    /**
     * 将推送token与当前用户绑定
     */
    @POST("m/push/bind/token")
    Call<JSONObject> bindPushToken(@Query("token") String token,@Query("deviceType") String deviceType);
}
