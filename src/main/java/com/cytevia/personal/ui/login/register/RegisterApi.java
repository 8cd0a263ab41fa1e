/*
 * Declares the Retrofit form-post endpoints for the phone account flow: sending register and reset
 * codes, registering, checking a code and resetting a password. Each method sends its map as
 * URL-encoded form fields and returns an unstarted Call whose body is read as a JSONObject, so
 * callers must enqueue or execute it.
 */
package com.cytevia.personal.ui.login.register;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 验证接口层（提供各种验证码发送、注册请求）
 */
public interface RegisterApi
{
    /**
     * 发送注册验证码
     *
     * @param params 手机号
     */
    @FormUrlEncoded
    @POST("eqs/register/code")
    Call<JSONObject> sendRegisterCode(@FieldMap Map<String, String> params);

    /**
     * 手机号注册
     *  @param params 验证码、手机号、密码
     *
     */
    @FormUrlEncoded
    @POST("eqs/phone/register")
    Call<JSONObject> registerByPhone(@FieldMap Map<String, String> params);

    /**
     * 发送重置验证码
     */
    @FormUrlEncoded
    @POST("eqs/reset/code")
    Call<JSONObject> sendResetCode(@FieldMap Map<String, String> params);

    /**
     * 验证验证码
     */
    @FormUrlEncoded
    @POST("eqs/check/phone/code")
    Call<JSONObject> checkPhoneCode(@FieldMap Map<String, String> params);

    /**
     * Posts the password reset form; the field names and values are whatever the caller puts in
     * params.
     */
    @FormUrlEncoded
    @POST("eqs/pwd/reset")
    Call<JSONObject> resetPassword(@FieldMap Map<String, String> params);
}
