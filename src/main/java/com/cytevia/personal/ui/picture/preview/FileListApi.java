/*
 * Retrofit service with two GET endpoints that list files page by page: one for user files and one
 * for system files. Each takes its query parameters as a map.
 */
package com.cytevia.personal.ui.picture.preview;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 文件API
 */
public interface FileListApi {

    @GET("m/base/file/userList")
    Call<JSONObject> getUserFiles(@QueryMap Map<String, String> params);

    @GET("m/base/file/sysList")
    Call<JSONObject> getSystemFiles(@QueryMap Map<String, String> params);
}
