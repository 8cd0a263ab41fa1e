/*
 * Presenter for the fast login/register screen. It sends requests through the model or the model's
 * engine and passes successful JSON replies to FastLoginRegisterView. register checks the network
 * first and dismisses loading on both paths. fetchUserInfo passes the reply's "obj" object to
 * onLoginSuccess. regUser and bindPushToken send requests and ignore their success bodies.
 */
package com.cytevia.personal.ui.login.fastregister;

import android.support.annotation.NonNull;

import com.cytevia.personal.LogUtils;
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

public class FastLoginRegisterPresenter extends BasePresenter {

    /**
     * Log tag
     */
    private static final String TAG = FastLoginRegisterPresenter.class.getSimpleName();

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected FastLoginRegisterModel newModel() {
        return new FastLoginRegisterModel();
    }

    /**
     * 第三方登录注册
     *
     * @param map 注册参数
     */
    public void register(@NonNull Map<String, String> map) {
        // When offline, no request is made and the else branch reports the network error.
        if (NetworkUtils.isNetworkAvailable()) {
            ((FastLoginRegisterModel) mModel).registerPhone(map, new ResponseCallback(this) {

                @Override
                protected void onSuccess(JSONObject response) {
                    try {
                        ((FastLoginRegisterView) mView).dismissLoading();
                        // Only a code of 200 counts as success. Any other code, for example 500,
                        // shows the reply's msg text as a toast instead.
                        if (response.getInt("code") == 200) {
                            ((FastLoginRegisterView) mView).onRegisterSuccess(response);
                        } else {
                            UiUtils.showToast(response.getString("msg"));
                        }
                    } catch (Exception e) {
                        // A reply without a code or msg key throws and is logged here, and the
                        // view gets no result. Loading was already dismissed above.
                        LogUtils.logException(e);
                    }
                }
            });
        } else {
            ((FastLoginRegisterView) mView).dismissLoading();
            // Loading is dismissed on the offline path too, so the view is not left waiting, and a
            // short network-error toast is posted.
            UiUtils.postShortToast(R.string.network_error);
        }
    }

    /**
     * 用户信息首取
     */
    public void fetchUserInfo() {
        ((FastLoginRegisterModel) mModel).getUserInfo(new ResponseCallback(this) {

            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    ((FastLoginRegisterView) mView).onLoginSuccess(response.getJSONObject("obj"));
                } catch (JSONException e) {
                    // If the reply has no "obj" object, the error is logged and onLoginSuccess is
                    // never called.
                    Logger.logError(TAG, e.toString());
                }
            }

        });
    }

    /**
     * Reaches the service through getEngine instead of a model method, so it relies on the engine
     * being a LoginRegisterApi.
     */
    public void regUser() {
        ((LoginRegisterApi) ((FastLoginRegisterModel) mModel).getEngine()).regUser().enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
            }
        });
    }

    /**
     * Sends the saved push_token preference, or an empty string if none is stored, as a query
     * parameter with deviceType "2".
     */
    public void bindPushToken() {
        ((LoginRegisterApi) ((FastLoginRegisterModel) mModel).getEngine()).bindPushToken(PreferenceUtil.getString("push_token",""),"2").enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {

            }
        });
    }

}
