/*
 * Retrofit interface whose methods all return Call<JSONObject>. There are two GETs,
 * sns/oauth2/access_token and sns/userinfo, each taking a query map, and two form-encoded POSTs
 * that send a field map.
 */
package com.cytevia.personal.wxapi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Description: 微信登录
 */

public interface WxLoginService {

    @GET("sns/oauth2/access_token")
    Call<JSONObject> wxLogin(@QueryMap Map<String, String> params);

    @GET("sns/userinfo")
    Call<JSONObject> getWxLoginInfo(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("eqs/relAccountByMobile")
    Call<JSONObject> uploadWxLoginInfo(@Header("Origin") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("m/u/bind/third/mobile")
    Call<JSONObject> bindWxLoginInfo(@Header("Origin") String token, @FieldMap Map<String, String> params);
}
