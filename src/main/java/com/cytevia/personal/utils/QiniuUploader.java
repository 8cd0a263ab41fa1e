/*
 * Uploads local image, audio and video files to cloud storage and then registers each uploaded
 * file with the app's server. uploadByType does the work on a small thread pool and picks a token
 * by type: 1 is an image, 2 or 4 is audio, 3 is video. It reuses the token cached in shared
 * preferences until its saved expiry passes, and otherwise requests and caches a new one. The
 * remote file is named with a random UUID plus the local extension and is uploaded through one
 * lazily built UploadManager. saveUploadedInfo then posts the upload result either through
 * submitFileInfo, which reports the key on code 200, or through fetchMusicInfo, which reports a
 * parsed Music; the static cancelled flag lets audio and video uploads be aborted.
 */
package com.cytevia.personal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.model.domain.Music;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 七牛文件上传
 */
public class QiniuUploader {
    /**
     * Polled by the cancellation signal that audio and video uploads pass to the SDK. uploadByType
     * clears it at the start of every call, so setting it true aborts media uploads in flight only
     * until the next upload starts. Image uploads pass no options, so they never read it.
     */
    public static boolean cancelled = false;
    /**
     * Built on the first upload by either upload method and then shared by all of them. server.url
     * is therefore read only once per process.
     */
    private static UploadManager uploadManager;
    /**
     * Every accessor below opens this lazily from the app context as the private "cytevia_qiniu_sp"
     * file. It caches the image, audio and video tokens with their expiry times.
     */
    public static SharedPreferences prefs;
    private static String TAG= QiniuUploader.class.getSimpleName();

    /**
     * Retrofit form posts: fetchUpToken returns the token wrapper, and both save calls post to the
     * same path and differ only in name.
     */
    interface UploadApi {
        @FormUrlEncoded
        @POST("m/app/file/uptokens")
        Call<JSONObject> fetchUpToken(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("m/app/file/info/save")
        Call<JSONObject> saveFileInfo(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("m/app/file/info/save")
        Call<JSONObject> saveMediaInfo(@FieldMap Map<String, String> params);
    }

    /**
     * 请求uptoken
     */
    public static String requestUpToken(String type) throws IOException, JSONException {
        // Runs synchronously on the calling thread, which is why uploadByType calls it from the
        // pool. It returns the response's "map" field as text, which callers parse as JSON with
        // "token" and "expire". When ApiFactory yields no call it returns "", and parsing that in
        // uploadByType throws and ends in onFailure.
        String token = "";
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        Call<JSONObject> jsonObjectCall = ApiFactory.create(UploadApi.class).fetchUpToken(params);
        if (jsonObjectCall != null) {
            JSONObject jsonObject = jsonObjectCall.execute().body();
            token = jsonObject.getString("map");
        }
        return token;
    }

    /**
     * uptoken是否过期
     */
    public static boolean isImageTokenValid() {
        if (prefs == null) {
            prefs = UiUtils.getAppContext().getSharedPreferences("cytevia_qiniu_sp", Context.MODE_PRIVATE);
        }
        // A missing key reads as 0, so a token that was never saved counts as expired; an expiry
        // equal to the current time still counts as valid.
        long expiredTime = prefs.getLong("EXPIRE_IMAGE", 0);
        long currentTime = System.currentTimeMillis();
        boolean valid = expiredTime >= currentTime;
        return valid;
    }

    /**
     * 保存七牛tken
     */
    public static void saveImageToken(long expires, String token) {
        if (prefs == null) {
            prefs = UiUtils.getAppContext().getSharedPreferences("cytevia_qiniu_sp", Context.MODE_PRIVATE);
        }
        // expires is in seconds: for example, 3600 saved at time t ms stores t + 3,600,000.
        long expiredTime = System.currentTimeMillis() + expires * 1000;
        // apply updates the in-memory values at once and writes to disk later, so the
        // getImageToken call that follows in uploadByType already sees the new token.
        prefs.edit().putLong("EXPIRE_IMAGE",
                expiredTime).apply();
        prefs.edit().putString("TOKEN_IMAGE",
                token).apply();
    }

    /**
     * 获取当前七牛token
     */
    public static String getImageToken() {
        if (prefs == null) {
            prefs = UiUtils.getAppContext().getSharedPreferences("cytevia_qiniu_sp", Context.MODE_PRIVATE);
        }
        return prefs.getString("TOKEN_IMAGE", "");
    }

    /**
     * 上传图片文件
     */
    public static void uploadImageFile(File data, String key, String token, UpCompletionHandler upCompletionHandler, UploadOptions uploadOptions) {
        if (uploadManager == null) {
            uploadManager = newUploadManager();
        }
        uploadManager.put(data, key, token, upCompletionHandler, uploadOptions);
    }

    /**
     * With the system property server.url set (the stand-in server), uploads go to that host over
     * http; otherwise the storage service's own zone is used.
     */
    private static UploadManager newUploadManager() {
        // parse returns null for the empty default or for any text that isn't an http or https
        // URL, and then the SDK's default configuration is used.
        HttpUrl server = HttpUrl.parse(System.getProperty("server.url", ""));
        if (server == null) {
            return new UploadManager();
        }
        // Only host and port survive: a URL with host h and port 8080 becomes the single zone
        // entry "h:8080", its path is dropped and https is off. Without an explicit port, HttpUrl
        // supplies 80 for http.
        return new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{server.host() + ":" + server.port()}))
                .useHttps(false)
                .build());
    }

    /**
     * 保存图片文件信息
     */
    public static String saveFileInfo(Map<String, String> params) throws IOException {

        String s = "";

        if (params == null) {
            return s;
        }
        // size must be present and numeric, or parseLong throws. Values above 1024 are divided
        // with truncation, so 5000 is sent as "4", while 1024 and below are sent unchanged. The
        // caller's map is changed in place.
        long size = Long.parseLong(params.get("size"));
        if (size > 1024) {
            params.put("size", String.valueOf(size / 1024));
        }

        // Runs synchronously and returns the body as JSON text, which submitFileInfo parses for
        // its code.
        Call<JSONObject> call = ApiFactory.create(UploadApi.class).saveFileInfo(params);
        if (call != null) {
            JSONObject body = call.execute().body();
            s = body.toString();
        }
        return s;
    }

    /**
     * 保存token
     */
    public static void saveAudioToken(long expires, String token) {
        if (prefs == null) {
            prefs = UiUtils.getAppContext().getSharedPreferences("cytevia_qiniu_sp", Context.MODE_PRIVATE);
        }
        // Same scheme as saveImageToken, under the TIMEOUT_AUDIO and TOKEN_AUDIO keys that
        // isAudioTokenValid and getAudioToken read.
        long expiredTime = System.currentTimeMillis() + expires * 1000;
        prefs.edit().putLong("TIMEOUT_AUDIO",
                expiredTime).apply();
        prefs.edit().putString("TOKEN_AUDIO",
                token).apply();
    }

    /**
     * 保存token
     */
    public static void saveVideoToken(long expires, String token) {
        if (prefs == null) {
            prefs = UiUtils.getAppContext().getSharedPreferences("cytevia_qiniu_sp", Context.MODE_PRIVATE);
        }
        // Video uses its own TIMEOUT_VIDEO and TOKEN_VIDEO keys, so refreshing one media token
        // leaves the other untouched.
        long expiredTime = System.currentTimeMillis() + expires * 1000;
        prefs.edit().putLong("TIMEOUT_VIDEO",
                expiredTime).apply();
        prefs.edit().putString("TOKEN_VIDEO",
                token).apply();
    }

    /**
     * 七牛token是否过期
     */
    public static boolean isAudioTokenValid() {
        if (prefs == null) {
            prefs = UiUtils.getAppContext().getSharedPreferences("cytevia_qiniu_sp", Context.MODE_PRIVATE);
        }
        long expiredTime = prefs.getLong("TIMEOUT_AUDIO", 0);
        long currentTime = System.currentTimeMillis();
        boolean valid = expiredTime >= currentTime;
        return valid;
    }

    /**
     * 七牛token是否过期
     */
    public static boolean isVideoTokenValid() {
        if (prefs == null) {
            prefs = UiUtils.getAppContext().getSharedPreferences("cytevia_qiniu_sp", Context.MODE_PRIVATE);
        }
        long expiredTime = prefs.getLong("TIMEOUT_VIDEO", 0);
        long currentTime = System.currentTimeMillis();
        boolean valid = expiredTime >= currentTime;
        return valid;
    }

    /**
     * Returns "" if nothing was saved. Expiry isn't checked here, so callers check
     * isAudioTokenValid first, as uploadByType does.
     */
    public static String getAudioToken() {
        if (prefs == null) {
            prefs = UiUtils.getAppContext().getSharedPreferences("cytevia_qiniu_sp", Context.MODE_PRIVATE);
        }
        return prefs.getString("TOKEN_AUDIO", "");
    }

    public static String getVideoToken() {
        if (prefs == null) {
            prefs = UiUtils.getAppContext().getSharedPreferences("cytevia_qiniu_sp", Context.MODE_PRIVATE);
        }
        return prefs.getString("TOKEN_VIDEO", "");
    }


    /**
     * 上传音频或视频
     */
    public static void uploadMediaFile(File data, String key, String token, UpCompletionHandler upCompletionHandler, UploadOptions uploadOptions) {
        // Uses the same shared manager as image uploads; only the options passed in decide whether
        // progress or cancellation applies.
        if (uploadManager == null)
            uploadManager = newUploadManager();
        uploadManager.put(data, key, token, upCompletionHandler, uploadOptions);
    }

    /**
     * 保存音频和视频文件信息
     */
    public static String saveMediaInfo(Map<String, String> params) throws IOException {

        String s = "";
        if (params == null) {
            return s;
        }
        long size = Long.parseLong(params.get("size"));
        if (size > 1024) {
            params.put("size", String.valueOf(size / 1024));
        }

        // Posts to the same path as saveFileInfo with the same size conversion. fetchMusicInfo
        // reads "code" and "obj" from the returned text.
        Call<JSONObject> call = ApiFactory.create(UploadApi.class).saveMediaInfo(params);
        if (call != null) {
            JSONObject body = call.execute().body();
            s = body.toString();
        }
        return s;

    }

    /**
     * onProgress receives the percent value the SDK reports and fires only for video uploads.
     * onSuccess receives the uploaded key as a String from submitFileInfo, or a Music from
     * fetchMusicInfo.
     */
    public interface UploadCallback<T> {
        void onFailure();

        void onSuccess(T bean);

        void onProgress(double v);
    }

    /**
     * Media entry point: path is null, so the type must be 2, 3 or 4 for anything to upload.
     * saveUpload true picks the Music result over the key result.
     */
    public static void uploadWithCallback(String uri, String type, String music, boolean saveUpload, UploadCallback callback) {
        uploadByType(null, type, music, uri, saveUpload, null, callback);
    }

    /**
     * Image entry point: type "1" with the local path, and saveImg false, so the result is the
     * uploaded key.
     */
    public static void uploadImage(String uri, UploadCallback<String> callback) {
        uploadByType(uri, "1", null, null, false, null, callback);
    }

    /**
     * 上传文件
     *
     * @param path    图片本地路径
     * @param type    资源类型
     * @param uri     文件路径
     * @param saveImg 为 true 时保存信息后返回 Music
     */
    public static void uploadByType(String path, final String type, final String music, String uri, final boolean saveImg, final Bitmap bitmap, final UploadCallback callback) {

        // Cleared before the work is queued, so a cancel left over from an earlier upload doesn't
        // abort this one.
        cancelled = false;

        // Everything below runs on the pool because requestUpToken blocks on the network. Any
        // exception here, including one from a non-numeric type in parseInt, ends in a single
        // onFailure.
        ThreadPoolManager.getSmallPool().execute(() -> {

            String token;
            JSONObject tokenObject;
            String name;
            try {
                if (Integer.parseInt(type) == 1) {
                    // The token is requested only when the cached one has expired. The fresh token
                    // is saved and then read back, so both paths take it from the same
                    // preferences.
                    if (!isImageTokenValid()) {
                        String imgUpToken = requestUpToken("image");
                        tokenObject = new JSONObject(imgUpToken);
                        long timeout = tokenObject.getLong("expire");
                        token = tokenObject.getString("token");
                        saveImageToken(timeout, token);
                    }
                    token = getImageToken();
                    // With an empty path nothing is uploaded and callback is never called.
                    if (!TextUtils.isEmpty(path)) {
                        // The extension keeps its dot: "a/b.jpg" gives ".jpg" and a name
                        // "<uuid>.jpg". A path without a dot makes substring(-1) throw, which ends
                        // in onFailure.
                        String suffix = path.substring(path.lastIndexOf("."));
                        name = UUID.randomUUID().toString() + suffix;
                        final long startTime = System.currentTimeMillis();
                        uploadImageFile(new File(path),
                                name,
                                token,
                                (key, info, res) -> {

                                    Log.d("CompressDuration","uploadDuration: " + (System.currentTimeMillis() - startTime));

                                    try {
                                        if (res != null) {
                                            // res is null when the upload failed. saveUploadedInfo
                                            // catches its own errors and reports onFailure.
                                            saveUploadedInfo(res, type, null, false, bitmap, callback);
                                        } else {
                                            callback.onFailure();
                                        }
                                    } catch (Exception e) {

                                    }
                                }, null);
                    }
                } else if (Integer.parseInt(type) == 2 || Integer.parseInt(type) == 4) {
                    // Types 2 and 4 share the audio token and its keys.
                    if (!isAudioTokenValid()) {
                        String audioToken = requestUpToken("audio");
                        tokenObject = new JSONObject(audioToken);
                        long timeout = tokenObject.getLong("expire");
                        token = tokenObject.getString("token");
                        saveAudioToken(timeout, token);
                    }
                    token = getAudioToken();
                    // uri must be non-null and contain a dot; otherwise this line throws and the
                    // outer catch reports failure.
                    name = UUID.randomUUID().toString() + uri.substring(uri.lastIndexOf("."));
                    // Audio options carry only the cancellation signal and no progress handler, so
                    // audio uploads never call onProgress.
                    uploadMediaFile(new File(uri), name, token, (key, info, res) -> {

                        if (res != null) {
                            try {
                                saveUploadedInfo(res, type, music, saveImg, null, callback);
                            } catch (Exception e) {
                                callback.onFailure();
                                LogUtils.logException(e);
                            }
                        } else {
                            callback.onFailure();
                        }

                    }, new UploadOptions(null, null, false, null, () -> cancelled));
                } else if ("3".equals(type)) {
                    // Video follows the same token rule as images, using its own cached token.
                    if (!isVideoTokenValid()) {
                        String videoToken = requestUpToken("video");
                        tokenObject = new JSONObject(videoToken);
                        long timeout = tokenObject.getLong("expire");
                        token = tokenObject.getString("token");
                        saveVideoToken(timeout, token);
                    }
                    token = getVideoToken();
                    name = UUID.randomUUID().toString() + uri.substring(uri.lastIndexOf("."));
                    uploadMediaFile(new File(uri),
                            name,
                            token,
                            (key, info, res) -> {
                                if (res != null) {
                                    try {
                                        saveUploadedInfo(res, type, music, saveImg, null, callback);
                                    } catch (Exception e) {
                                        callback.onFailure();
                                        LogUtils.logException(e);
                                    }
                                } else {
                                    callback.onFailure();
                                }

                            }, new UploadOptions(null, null, false, (key, percent) -> {
                        // Video is the only branch that forwards progress, passing each SDK
                        // percent value straight to onProgress.
                        callback.onProgress(percent);
                    }, () -> cancelled));
                }
            } catch (Exception e) {
                // Token request, JSON parsing and path errors from any branch all end here.
                Logger.logError(TAG, e.toString());
                callback.onFailure();
            }
        });
    }

    private static void saveUploadedInfo(JSONObject res, String type, String music, boolean saveImg, Bitmap bitmap, final UploadCallback callback) {
        try {

            // The upload response must contain key, name and size; a missing field throws, and the
            // catch below reports failure. path and tmbPath both take the uploaded key.
            Map<String, String> map = new HashMap<>();
            map.put("fileType", type);
            map.put("bizType", "0");
            map.put("path", res.getString("key"));
            map.put("fileType", type);
            map.put("name", res.getString("name"));
            map.put("size", res.getString("size"));
            map.put("tmbPath", res.getString("key"));

            String uploadedKey = res.getString("key");
            // With saveImg false the info is posted and the key is returned. With true it goes
            // through fetchMusicInfo and the saved record comes back as Music.
            if (!saveImg) {
                submitFileInfo(type, uploadedKey, map, callback);
            } else {
                fetchMusicInfo(map, callback);
            }
        } catch (Exception e) {
            callback.onFailure();
        }
    }

    /**
     * doInBackground returns the response code, and onResult hands it to submitResult, which alone
     * decides between success and failure.
     */
    public static void submitFileInfo(final String type, final String key, final Map<String, String> map, final UploadCallback callback) {
        new BaseAsyncTask() {
            @Override
            protected void onResult(Object jsonStr) {
                submitResult((Integer) jsonStr);
            }

            @Override
            protected Object doInBackground() {
                return submitRequest();
            }

            protected Integer submitRequest() {
                String jsonStr = "";
                int code = 0;
                try {
                    // Type 1 uses saveFileInfo and types 2, 3 and 4 use saveMediaInfo. Any other
                    // type leaves jsonStr empty, so parsing throws and code stays 0.
                    if (Integer.parseInt(type) == 1) {
                        jsonStr = saveFileInfo(map);
                    } else if (Integer.parseInt(type) == 2 || Integer.parseInt(type) == 4) {
                        jsonStr = saveMediaInfo(map);
                    } else if ("3".equals(type)) {
                        jsonStr = saveMediaInfo(map);
                    }

                    JSONObject json = new JSONObject(jsonStr);
                    code = json.getInt("code");
                } catch (Exception e) {
                    // code stays 0, so submitResult reports the failure once.
                    LogUtils.logException(e);
                }
                return code;
            }

            protected void submitResult(Integer response) {
                // Only code 200 counts as success, and onSuccess gets the uploaded key rather than
                // the server's body.
                if (response == 200) {
                    if (callback != null) {
                        callback.onSuccess(key);
                    }
                } else {
                    callback.onFailure();
                }
            }
        }.execute();
    }

    /**
     * Posts through saveMediaInfo and turns the response's "obj" text into a Music. Failures are
     * reported inside fetchMusic, and handleMusic then receives null and stays silent, so each
     * failure is reported once.
     */
    public static void fetchMusicInfo(Map<String, String> params, UploadCallback callback) {
        new BaseAsyncTask() {
            @Override
            protected void onResult(Object map) {
                handleMusic((Music) map);
            }

            @Override
            protected Object doInBackground() {
                return fetchMusic();
            }

            protected Music fetchMusic() {
                Music music = null;
                try {
                    String musicRequest = saveMediaInfo(params);
                    JSONObject musicjson = new JSONObject(musicRequest);
                    int musicRespcode = musicjson.getInt("code");
                    if (musicRespcode != 200) {
                        callback.onFailure();
                    } else {
                        String musicstr = musicjson.getString("obj");
                        music = JsonUtils.fromJson(musicstr, Music.class);
                    }
                } catch (Exception e) {
                    callback.onFailure();
                }
                return music;
            }

            protected void handleMusic(Music music) {
                if (music != null) {
                    callback.onSuccess(music);
                }
            }
        }.execute();
    }
}
