/*
 * Retrofit service for password reset. One form POST requests a reset code and another starts
 * retrieval by email. Each passes the given map as form fields and returns the body as a
 * JSONObject.
 */
package com.cytevia.personal.ui.login.forgetpwd;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ForgetPwdApi {
    /**
     * 获取重置密码验证码
     */
    @FormUrlEncoded
    @POST("eqs/reset/code")
    Call<JSONObject> requestResetCode(@FieldMap Map<String, String> params);

    /**
     * 邮箱找回密码
     */
    @FormUrlEncoded
    @POST("eqs/pwd/retrieve4app")
    Call<JSONObject> retrievePassword(@FieldMap Map<String, String> param);
}
