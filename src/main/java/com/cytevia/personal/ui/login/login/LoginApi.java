/*
 * Declares the Retrofit endpoints of the login flow: password login with an Origin header, phone
 * quick login, verification-code sending, user info, registration and push-token binding. Every
 * call returns a JSONObject body.
 */
package com.cytevia.personal.ui.login.login;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {

    /**
     * Form-encoded, so each entry of the caller's map becomes one form field.
     */
    @FormUrlEncoded
    @POST("login")
    Call<JSONObject> login(@Header("Origin") String origin, @FieldMap Map<String, String> params);

    @GET("m/u/info")
    Call<JSONObject> getUserInfo();

    /**
     * Token and device type go in the query string, not in a form body.
     */
    @POST("m/push/bind/token")
    Call<JSONObject> bindPushToken(@Query("token") String token, @Query("deviceType") String type);

    @FormUrlEncoded
    @POST("eqs/quick/login")
    Call<JSONObject> quickLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("eqs/register/code")
    Call<JSONObject> sendRegisterCode(@FieldMap Map<String, String> params);

    @POST("m/u/regUser")
    Call<JSONObject> registerUser();
}
