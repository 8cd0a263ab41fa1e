package com.cytevia.personal.oldui.font;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 字体商城接口：根 "code"，根 "list" = Font 数组（isPaid、license 按当前用户给出）
 */
public interface FontApiService {

    /**
     * 商城字体：platform、topFlag（"1" 只取推荐字体）、pageNo、pageSize
     */
    @GET("app/finger/font/mall")
    Call<JSONObject> getMallFonts(@QueryMap Map<String, String> params);

    /**
     * 我已购买的字体：platform、pageNo、pageSize，需要登录
     */
    @GET("app/finger/font/mine")
    Call<JSONObject> getMyFonts(@QueryMap Map<String, String> params);
}
