/*
 * Retrofit endpoint: postSetting POSTs a JSON body to m/foto/setting, relative to the client's
 * base URL, and returns a JSONObject.
 */
package com.cytevia.personal.ui.share;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ShareSettingService {
    @Headers({"Content-Type: application/json"})
    @POST("m/foto/setting")
    Call<JSONObject> postSetting(@Body RequestBody requestBody);
}
