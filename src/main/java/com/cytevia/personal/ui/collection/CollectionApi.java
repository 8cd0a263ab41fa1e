/*
 * Retrofit endpoints for the collection screen: one POST lists a page of collected works from
 * query parameters, and one cancels a collection by works id.
 */
package com.cytevia.personal.ui.collection;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface CollectionApi {
    @POST("app/finger/collect/list")
    Call<JSONObject> listCollections(@QueryMap Map<String, String> params);

    @POST("m/collect/cancel/{id}")
    Call<JSONObject> cancelCollect(@Path("id") String worksId);
}
