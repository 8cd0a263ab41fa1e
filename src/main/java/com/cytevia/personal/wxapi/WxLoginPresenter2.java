/*
 * Drives a login flow of four network requests, each sent through the model object that
 * createModel returns and reported back to the view: exchanging an authorization code, fetching
 * login info with an access token and open id, and uploading or binding info with a token. Every
 * public method first checks connectivity and, when offline, only shows the network_error toast
 * without calling the model. Success callbacks pass non-null JSON to a matching view method;
 * upload and bind also require a "code" field equal to 200.
 */
package com.cytevia.personal.wxapi;

import android.support.annotation.NonNull;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.R;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class WxLoginPresenter2 extends BasePresenter<WxLoginView, WxLoginPresenter> {
    public static final String TAG = WxLoginPresenter2.class.getSimpleName();

    @Override
    protected WxLoginPresenter createModel() {
        return new WxLoginPresenter();
    }

    /**
     * Builds the four form fields of an OAuth 2.0 authorization-code grant; only code varies per
     * call, the other three values are fixed.
     */
    public void wxLogin(@NonNull String code) {
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>();
            params.put("grant_type", "authorization_code");
            params.put("appid", "YOUR_WECHAT_APP_ID");
            params.put("secret", "YOUR_WECHAT_APP_SECRET");
            params.put("code", code);

            mModel.wxLogin(params, new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject jsonObject) {
                    // A null payload is dropped silently, so the view gets no callback at all.
                    if (jsonObject != null) {
                        mView.wxLoginSuccess(jsonObject);
                    }
                }

                @Override
                protected void onFail(Response<JSONObject> response) {
                    // super.onFail runs first so the base callback's handling still applies; the
                    // toast then joins status and body text, e.g. 401 and {"x":1} give
                    // "401{"x":1}".
                    super.onFail(response);
                    if (response != null && response.body() != null) {
                        UiUtils.postShortToast(response.code() + response.body().toString());
                    }
                }
            });
        } else {
            UiUtils.postShortToastRes(R.string.network_error);
        }

    }

    public void getLoginInfo(@NonNull String accessToken, @NonNull String openId) {
        if (NetworkUtils.isNetworkAvailable()) {

            Map<String, String> params = new HashMap<>();
            params.put("access_token", accessToken);
            params.put("openid", openId);

            // Only onSuccess is overridden, so a failure gets just the base callback's handling
            // with no extra toast.
            mModel.getWxLoginInfo(params, new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        mView.getLoginInfoSuccess(jsonObject);
                    }
                }
            });
        } else {
            UiUtils.postShortToastRes(R.string.network_error);
        }
    }

    public void uploadWxLoginInfo(@NonNull String token, @NonNull Map<String, String> params) {
        if (NetworkUtils.isNetworkAvailable()) {
            mModel.uploadWxLoginInfo(token, params, new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject jsonObject) {
                    try {
                        // getInt throws if "code" is missing or not numeric; that path only logs,
                        // so the view gets neither a callback nor a toast, while any other code,
                        // e.g. 401, shows the generic network_error toast.
                        if (jsonObject != null && jsonObject.getInt("code") == 200) {
                            mView.uploadInfoSuccess(jsonObject);
                        } else {
                            UiUtils.postShortToastRes(R.string.network_error);
                        }
                    } catch (JSONException e) {
                        LogUtils.printStackTrace(e);
                    }
                }
            });
        } else {
            UiUtils.postShortToastRes(R.string.network_error);
        }
    }

    public void bindWxLoginInfo(@NonNull String token, @NonNull Map<String, String> params) {
        if (NetworkUtils.isNetworkAvailable()) {
            mModel.bindWxLoginInfo(token, params, new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject jsonObject) {
                    try {
                        // Same rule as upload: only a code of 200 reaches bindInfoSuccess.
                        if (jsonObject != null && jsonObject.getInt("code") == 200) {
                            mView.bindInfoSuccess(jsonObject);
                        } else {
                            UiUtils.postShortToastRes(R.string.network_error);
                        }
                    } catch (JSONException e) {
                        LogUtils.printStackTrace(e);
                    }
                }
            });
        } else {
            UiUtils.postShortToastRes(R.string.network_error);
        }
    }
}
