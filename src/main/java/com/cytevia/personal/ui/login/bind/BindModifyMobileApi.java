package com.cytevia.personal.ui.login.bind;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The bind call with the password that a first-time bind (bind type 2) sets; the code is sent
 * through UserApi.getRegisterCode.
 */
public interface BindModifyMobileApi {
    // 绑定手机号，首次设置时同时设置密码
    @FormUrlEncoded
    @POST("m/u/phone/bind")
    Call<JSONObject> bindPhone(@Field("phone") String phone, @Field("code") String code,
                               @Field("type") String type, @Field("password") String password);
}
