/*
 * Retrofit GET declarations that ThemeRepository chains: first a dictionary list filtered by
 * dictType, then a style list with arbitrary query parameters. Both headers ask for caching up to
 * 43200 seconds, which is 12 hours.
 */
package com.cytevia.personal.ui.theme

import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ThemeApi {
    @GET("app/finger/dict/list")
    @Headers("Cache-Control: max-age=43200")
    fun fetchDictList(@Query("dictType") dictType: String): Call<JSONObject>

    @GET("app/style/list")
    @Headers("Cache-Control: max-age=43200")
    fun fetchStyleList(@QueryMap params: Map<String, String>): Call<JSONObject>
}
