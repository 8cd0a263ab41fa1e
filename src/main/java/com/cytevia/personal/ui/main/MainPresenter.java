/*
 * Presenter for the main screen that issues four requests through the MainService held by
 * MainModel: a version check, a view-version lookup, a sensitive-word list and device token
 * registration. Each request is asynchronous. Its ResponseCallback is built with this presenter,
 * and the handlers cast mView to MainView before calling back with results. Only onSuccess is
 * overridden, so other outcomes are left to ResponseCallback. The one exception is a JSON error in
 * the view-version handler, which is logged.
 */
package com.cytevia.personal.ui.main;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.NetworkUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends BasePresenter {
    private static final String TAG = MainPresenter.class.getSimpleName();

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected MainModel newModel() {
        return new MainModel();
    }

    public void checkUpdate() {
        // With no network, no request is made and the view gets no callback.
        if (NetworkUtils.isNetworkAvailable()) {
            ((MainModel) mModel).checkVersion("2.1.0", new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject data) {
                    if (data != null) {
                        ((MainView) mView).showVersionInfo(data);
                    } else {
                        // A null payload is only logged as an info message saying the
                        // latest-version check came back empty; the view is not told.
                        Logger.logInfo(TAG, "检查最新版本返回为空");
                    }
                }
            });
        }
    }

    public void loadViewVersion() {
        ((MainModel) mModel).fetchViewVersion(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject data) {
                if (data != null) {
                    try {
                        // getString throws JSONException when "obj" is missing, so the view is
                        // called only when that field is present.
                        String result = data.getString("obj");
                        ((MainView) mView).onViewVersionLoaded(result);

                    } catch (JSONException e) {
                        LogUtils.logException(e);
                    }
                }
            }
        });
    }

    public void loadSensitiveWords() {
        Map<String, String> params = new HashMap<>();
        // Requests the first page of up to 100 words for a fixed id. The call goes straight to the
        // model's engine rather than through a MainModel method.
        params.put("pageNo", "1");
        params.put("pageSize", "100");
        params.put("id", "889921");

        MainService service = (MainService) ((MainModel) mModel).getEngine();
        service.fetchViolationWords(params).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject data) {
                // Only a code of 200 counts as success, and optInt yields 0 when code is absent.
                // The obj string is split on commas, so "a,b" gives [a, b]. A missing or empty obj
                // becomes "" and yields a single empty entry.
                if (data != null && data.optInt("code") == 200) {
                    String words = data.optString("obj");
                    String[] array = words.split(",");
                    ((MainView) mView).onSensitiveWordsLoaded(Arrays.asList(array));
                }
            }
        });
    }

    public void bindPushToken(String token, String deviceType) {
        MainService service = (MainService) ((MainModel) mModel).getEngine();
        // The reply is not used: onSuccess is empty, so nothing reaches the view.
        service.recordDevice(token, deviceType).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject data) {

            }
        });
    }
}
