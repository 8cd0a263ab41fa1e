package com.cytevia.personal.ui.page;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The signed-in user's works, one page at a time: root "list" (JSON array of LongPage) and
 * "map.count" (number of pages).
 */
public interface PageApi {

    @POST("m/foto/my")
    Call<JSONObject> getMyPages(@Query("pageNo") int pageNo);

    /**
     * Same endpoint filtered by work type; the pageNo-only form sends no type.
     */
    @POST("m/foto/my")
    Call<JSONObject> getMyPages(@Query("type") String type, @Query("pageNo") int pageNo);
}
