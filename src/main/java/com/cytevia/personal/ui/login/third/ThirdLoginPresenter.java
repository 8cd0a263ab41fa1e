/*
 * Links ThirdLoginView to ThirdLoginModel: each public method starts an asynchronous request, and
 * successful JSON is unpacked here before the view is told. Account binding and user info results
 * reach the view; the registration and push-token bodies are not read. Parse failures are logged
 * rather than thrown, and mView is cast to ThirdLoginView, so the attached view must implement it.
 */
package com.cytevia.personal.ui.login.third;

import android.support.annotation.NonNull;

import com.cytevia.personal.R;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginPresenter extends BasePresenter {
    private static final String TAG = ThirdLoginPresenter.class.getSimpleName();

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected ThirdLoginModel newModel() {
        return new ThirdLoginModel();
    }

    public void bindThirdAccount(@NonNull Map<String, String> map) {
        // Without a network no request is sent and only a short toast reports it.
        if (NetworkUtils.isNetworkAvailable()) {
            ((ThirdLoginModel) mModel).bindAccount("http://origin.example", map, new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject jsonObject) {
                    // 第三方登录
                    try {
                        // getInt throws when code is missing or not numeric; this is logged. Any
                        // code other than 200 leaves the view uncalled.
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            ((ThirdLoginView) mView).onThirdLoginResult(jsonObject);
                        }
                    } catch (JSONException e) {
                        Logger.logException(TAG, "", e);
                    }
                }
            });
        } else {
            UiUtils.postShortToast(R.string.network_error);
        }
    }

    public void loadUserInfo() {
        ((ThirdLoginModel) mModel).fetchUserInfo(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                // Only the nested obj object is passed on; a response without obj is logged and
                // the view gets nothing.
                try {
                    ((ThirdLoginView) mView).onUserInfoLoaded(jsonObject.getJSONObject("obj"));
                } catch (JSONException e) {
                    Logger.logError(TAG, e.toString());
                }
            }
        });
    }

    public void registerUser() {
        ((LoginApi) ((ThirdLoginModel) mModel).getEngine()).registerUser().enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject jsonObject) {

            }
        });
    }

    public void bindPushToken() {
        ((LoginApi) ((ThirdLoginModel) mModel).getEngine()).bindPushToken(PreferenceUtil.getString("push_token", ""), "2").enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
            }
        });
    }
}
