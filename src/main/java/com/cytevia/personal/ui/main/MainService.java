/*
 * Retrofit interface for the main screen. Each method maps to one endpoint and returns a Call of
 * JSONObject that callers enqueue. Every parameter is sent as a URL query parameter, including on
 * the POST requests.
 */
package com.cytevia.personal.ui.main;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Function: 首页接口服务
 */
public interface MainService {

	@POST("app/finger/view/version")
	Call<JSONObject> fetchViewVersion();

	@GET("app/finger/ver")
	Call<JSONObject> checkVersion(@Query("ver") String version);

	@POST("app/finger/user/record")
	Call<JSONObject> recordDevice(@Query("token") String token, @Query("deviceType") String deviceType);

	/**
	 * The Cache-Control header sets max-age to 86400 seconds, one day. The map entries become
	 * query parameters.
	 */
	@GET("app/finger/violation/words")
	@Headers("Cache-Control: max-age=86400")
	Call<JSONObject> fetchViolationWords(@QueryMap Map<String, String> params);
}
