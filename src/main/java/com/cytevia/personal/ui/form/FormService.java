/*
 * Retrofit interface for the form endpoints. Both are POSTs: one loads a page, with the form id in
 * the path and paging in the query; the other deletes rows by id.
 */
package com.cytevia.personal.ui.form;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface FormService {

    @POST("m/form/data/{fotoId}")
    Call<JSONObject> fetchFormData(@Path("fotoId") String fotoId, @QueryMap Map<String, String> options);

    @POST("m/form/data/del")
    Call<JSONObject> deleteForm(@Query("fotoId") String fotoId, @Query("id") String id);
}
