/*
 * Retrofit endpoint definitions used by the search screens. Hot keywords, hot authors and full
 * search send their parameters as a query map or as form fields, while follow and unfollow pass
 * the target id as the userId query parameter. Every call returns the response body as a
 * JSONObject.
 */
package com.cytevia.personal.ui.search;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface SearchApi {

    @GET("app/finger/hot/search")
    Call<JSONObject> hotSearch(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/finger/hot/author")
    Call<JSONObject> hotAuthors(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("app/finger/search")
    Call<JSONObject> search(@FieldMap Map<String, String> map);

    @POST("m/attention/save")
    Call<JSONObject> saveAttention(@Query("userId") String followId);

    @POST("m/attention/cancel")
    Call<JSONObject> cancelAttention(@Query("userId") String followId);

}
