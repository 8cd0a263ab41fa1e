/*
 * Retrofit interface for the work-detail screen, whose endpoints each return a Call with a
 * JSONObject body. ActionInfoModel and ActionInfoPresenter enqueue these calls with a
 * ResponseCallback.
 */
package com.cytevia.personal.ui.action.info;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ActionInfoApi {

  /**
   * 加载作品详情
   * @param code 作品id
   */
  @POST("front/detail/{code}")
  Call<JSONObject> loadDetail(@Path("code") String code, @Query("userId") String userId);

  @POST("m/upvote/save/{id}")
  Call<JSONObject> upvote(@Path("id") String id);

  @POST("m/collect/cancel/{id}")
  Call<JSONObject> cancelCollect(@Path("id") String id);

  @POST("m/collect/save/{id}")
  Call<JSONObject> collect(@Path("id") String id);

  /**
   * The map entries are sent as form fields, and ActionInfoPresenter passes its caller's map on
   * unchanged.
   */
  @FormUrlEncoded
  @POST("m/comment/save")
  Call<JSONObject> submitComment(@FieldMap Map<String, String> paramMap);
}
