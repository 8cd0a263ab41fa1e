package com.cytevia.personal.ui.edit;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoints of the editor; every call answers the raw JSONObject.
 */
public interface EditApiService {

    /**
     * Detail of a saved work: "code" 200 and "obj" = the LongPage JSON.
     */
    @POST("m/foto/detail/{id}")
    Call<JSONObject> getPageDetail(@Path("id") String id, @Query("code") String code);

    /**
     * Fonts that can be downloaded: root "list" = JSON array of Font, root "code".
     */
    @GET("app/finger/font/list")
    Call<JSONObject> getFontList(@QueryMap Map<String, String> params);

    /**
     * Vote results of a work: root "obj" (title, beginTime, endTime, type) and root "list".
     */
    @POST("m/foto/vote/data/{id}")
    Call<JSONObject> getVoteData(@Path("id") String pageId);
}
