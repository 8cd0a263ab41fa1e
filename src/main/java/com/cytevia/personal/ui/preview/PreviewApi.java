/*
 * Retrofit declarations for the preview screen's server calls. Each relative path is resolved
 * against the base URL of the Retrofit instance that builds the interface, and every call's body
 * is typed as a JSONObject.
 */
package com.cytevia.personal.ui.preview;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PreviewApi {

    /**
     * All map entries become query parameters even though the method is POST;
     * PreviewModel.loadStyleList fills dictId, type and pageSize.
     */
    @POST("app/style/list")
    Call<JSONObject> getStyleList(@QueryMap Map<String, String> map);

    /**
     * The body is sent as given, and the header fixes its content type to JSON.
     */
    @POST("m/foto/create")
    @Headers("Content-Type: application/json")
    Call<JSONObject> createFoto(@Body RequestBody param);

    /**
     * The id is substituted into the path segment, and Retrofit URL-encodes it there.
     */
    @POST("m/foto/del/{id}")
    Call<JSONObject> deleteFoto(@Path("id") String id);

    @POST("m/u/give")
    Call<JSONObject> giveFoto(@Query("fotoId") String id, @Query("loginId") String loginId);

    @POST("app/finger/upvote/user")
    Call<JSONObject> listUpvoteUsers(@QueryMap Map<String, String> params);

    @POST("m/foto/setting")
    @Headers("Content-Type: application/json")
    Call<JSONObject> updateFotoSetting(@Body RequestBody post);

    @POST("m/foto/copy/{id}")
    Call<JSONObject> copyFoto(@Path("id") String id);

    /**
     * The code query parameter carries whatever the caller passes; PreviewModel.loadFotoDetail passes
     * the user id here.
     */
    @POST("m/foto/detail/{id}")
    Call<JSONObject> getFotoDetail(@Path("id") String id, @Query("code") String code);

    @POST("m/collect/user/list")
    Call<JSONObject> getCollectList(@QueryMap Map<String, String> params);

    @POST("app/finger/all/count/{id}")
    Call<JSONObject> getAllCount(@Path("id") String worksId);

    @POST("m/attention/save")
    Call<JSONObject> saveAttention(@Query("userId") String userId);

    @POST("m/attention/cancel")
    Call<JSONObject> cancelAttention(@Query("userId") String userId);

    /**
     * A Cache-Control max-age of 43200 seconds lets an HTTP cache serve the dictionary for up to
     * 12 hours.
     */
    @GET("app/finger/dict/list")
    @Headers("Cache-Control: max-age=43200")
    Call<JSONObject> getDictList(@Query("dictType") String dictType);
}
