/*
 * Declares the three Retrofit endpoints behind the comment screen, each returning a Call of
 * JSONObject.
 */
package com.cytevia.personal.ui.comment;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommentService {
    /**
     * Listing sends all its arguments as query parameters, even though it uses POST.
     */
    @POST("app/finger/comment/list")
    Call<JSONObject> listComments(@Query("fotoId") String fotoId, @Query("pageSize") int pageSize, @Query("pageNo") int
            pageNo, @Query("userId") String userId);

    /**
     * Saving sends the map's entries, such as fotoId, content and parentId, as form-encoded body
     * fields.
     */
    @FormUrlEncoded
    @POST("m/comment/save")
    Call<JSONObject> saveComment(@FieldMap Map<String, String> map);

    @POST("m/comment/del")
    Call<JSONObject> deleteComment(@Query("id") String id);
}
