/*
 * Wraps the discovery endpoints. It builds FindApi as this model's engine and enqueues each
 * request with the caller's callback. The two banner configs go through a separately created
 * banner API instead of the engine. Where a user id is sent, a missing session id becomes an empty
 * string, or for hot search the parameter is left out.
 */
package com.cytevia.personal.ui.find;

import android.text.TextUtils;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.ui.works.WorksBaseModel;

import java.util.HashMap;
import java.util.Map;

public class FindModel extends WorksBaseModel {
    @Override
    protected Object createEngine() {
        return createFindApi();
    }

    protected FindApi createFindApi() {
        return ApiFactory.create(FindApi.class);
    }

    /**
     * A null session id is sent as an empty string rather than omitted.
     */
    public void loadFingerList(ResponseCallback callback) {
        ((FindApi) mEngine).getFingerList(2, UserSession.getUserId() != null ? UserSession.getUserId() : "").enqueue(callback);
    }

    /**
     * The two config loaders differ only in the page code they send.
     */
    public void loadAndroidCsConfig(ResponseCallback callback) {
        ApiFactory.createBannerApi(FindApi.class).getBanners("android_cs_finger").enqueue(callback);
    }

    public void loadCommonCsConfig(ResponseCallback callback) {
        ApiFactory.createBannerApi(FindApi.class).getBanners("common_cs_finger").enqueue(callback);
    }

    public void loadFotoStyleTypes(ResponseCallback callback) {
        ((FindApi) mEngine).getDictList("app_foto_style_type").enqueue(callback);
    }

    public void loadFotoList(String styleName, int pageSize, int pageNo, ResponseCallback callback) {
        ((FindApi) mEngine).getFotoList(styleName, pageSize, pageNo, UserSession.getUserId() != null ? UserSession.getUserId() : "").enqueue(callback);
    }

    public void loadActivities(int pageSize, int pageNo, ResponseCallback callback) {
        ((FindApi) mEngine).getActivityList(pageSize, pageNo).enqueue(callback);
    }

    /**
     * userId is added only when it is non-empty, so a logged-out request has no query parameters.
     */
    public void loadHotSearch(ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            params.put("userId", UserSession.getUserId());
        }
        ((FindApi) mEngine).getHotSearch(params).enqueue(callback);
    }
}
