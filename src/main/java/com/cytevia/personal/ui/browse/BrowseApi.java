/*
 * Declares the Retrofit requests behind the browse screen's comment, collect, upvote, follow,
 * work-detail and style-detail actions. Each method returns an unexecuted Call whose response body
 * is read as a JSONObject.
 */
package com.cytevia.personal.ui.browse;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BrowseApi {
    /**
     * This is a form-encoded POST: every entry of params is sent as one form field in the request
     * body, so the caller chooses the field names.
     */
    @FormUrlEncoded
    @POST("m/comment/save")
    Call<JSONObject> saveComment(@FieldMap Map<String, String> params);

    // 取消收藏
    @POST("m/collect/cancel/{id}")
    Call<JSONObject> cancelCollect(@Path("id") String id);

    // 收藏
    @POST("m/collect/save/{id}")
    Call<JSONObject> saveCollect(@Path("id") String id);

    // 点赞
    @POST("m/upvote/save/{id}")
    Call<JSONObject> saveUpvote(@Path("id") String id);

    // 关注
    @POST("m/attention/save")
    Call<JSONObject> saveAttention(@Query("userId") String userId);

    // 作品详情
    @POST("front/detail/{code}")
    Call<JSONObject> getDetail(@Path("code") String code, @Query("userId") String userId);

    // 样式详情
    @POST("app/style/detail")
    Call<JSONObject> getStyleDetail(@Query("fotoId") String fotoId);
}
