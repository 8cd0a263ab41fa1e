/*
 * Declares the Retrofit HTTP endpoints for user data: register codes, profile info, logout, the
 * user's own and other users' works, following, phone binding and push token unbinding. Every
 * method returns a Call of JSONObject for the caller to enqueue or execute. FormUrlEncoded methods
 * send Field or FieldMap values as form body fields. The rest send their parameters in the URL
 * query, even for POST.
 */
package com.cytevia.personal.ui.user;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
    // 获取验证码
    @FormUrlEncoded
    @POST("eqs/register/code")
    Call<JSONObject> getRegisterCode(@Field("phone") String phone);

    // 获取用户信息
    @GET("m/u/info")
    Call<JSONObject> getUserInfo();

    // 退出
    @GET("logout")
    Call<JSONObject> logout();

    // 获取用户作品
    @POST("m/foto/my")
    Call<JSONObject> getMyWorks(@Query("pageNo") int pageNo);

    // 解绑推送token码
    @POST("m/push/unbind/token")
    Call<JSONObject> unbindPushToken();

    /**
     * Saves profile fields. Each map entry becomes one form field, so the caller decides which
     * fields are sent.
     */
    @FormUrlEncoded
    @POST("m/u/save")
    Call<JSONObject> saveUserInfo(@FieldMap Map<String, String> params);

    // 关注其他用户
    @POST("m/attention/save")
    Call<JSONObject> followUser(@Query("userId") String userId);

    // 取消关注其他用户
    @POST("m/attention/cancel")
    Call<JSONObject> unfollowUser(@Query("userId") String userId);

    // 查看其他用户
    @POST("app/finger/user/home")
    Call<JSONObject> getUserHome(@Query("userId") String userId, @Query("currId") String currId);

    // 获取其他用户的作品
    @POST("app/finger/user/home/foto")
    Call<JSONObject> getUserWorks(@Query("pageNo") int pageNo, @Query("userId") String userId,
                                  @Query("currId") String currId);


    //绑定手机号
    @FormUrlEncoded
    @POST("m/u/phone/bind")
    Call<JSONObject> bindPhone(@Field("phone") String phone, @Field("code") String code,
                               @Field("type") String type);

    // 绑定第三方登陆手机号
    @FormUrlEncoded
    @POST("m/u/bind/third/mobile")
    Call<JSONObject> bindThirdMobile(@FieldMap Map<String, String> param);

}
