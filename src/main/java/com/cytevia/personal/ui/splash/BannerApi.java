/*
 * Retrofit interface that POSTs to eqs/banners with the page code as a query parameter.
 */
package com.cytevia.personal.ui.splash;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BannerApi {

    /**
     * 获取Banner
     */
    @POST("eqs/banners")
    Call<JSONObject> fetchBanners(@Query("pageCode") String pageCode);

}
