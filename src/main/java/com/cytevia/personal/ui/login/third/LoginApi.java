/*
 * Retrofit declarations of the login endpoints; each method returns an unsent Call carrying a
 * JSONObject, which callers enqueue themselves.
 */
package com.cytevia.personal.ui.login.third;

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

    @GET("m/u/info")
    Call<JSONObject> fetchUserInfo();

    /**
     * Form-encoded, so each params entry becomes a body field, while origin fills the Origin
     * header.
     */
    @FormUrlEncoded
    @POST("eqs/relAccountByMobile")
    Call<JSONObject> bindAccount(@Header("Origin") String origin, @FieldMap Map<String, String> params);

    @POST("m/u/regUser")
    Call<JSONObject> registerUser();

    /**
     * m/push/bind/token
     */
    @POST("m/push/bind/token")
    Call<JSONObject> bindPushToken(@Query("token") String token, @Query("deviceType") String deviceType);
}
