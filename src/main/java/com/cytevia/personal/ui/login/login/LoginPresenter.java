/*
 * Runs the login use cases between LoginView and LoginModel. Each public method builds its form
 * map, enqueues a request and, in a ResponseCallback, turns the JSON reply into view calls.
 * Success is read from the reply's code field, where 200 means success and other values lead to an
 * error message. Password login chains into fetchUserInfo, while quick login hands the reply to
 * the view, which then calls refreshUserInfo, registerUser and bindPushToken. mModel and mView are
 * cast to LoginModel and LoginView, so the presenter must be paired with those types.
 */
package com.cytevia.personal.ui.login.login;

import android.support.annotation.NonNull;

import com.cytevia.personal.R;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LoginPresenter extends BasePresenter {

    private static final String TAG = LoginPresenter.class.getSimpleName();

    @Override
    protected BaseModel createModel() {
        return createLoginModel();
    }

    /**
     * Protected so a subclass can supply another LoginModel.
     */
    protected LoginModel createLoginModel() {
        return new LoginModel();
    }

    public void login(@NonNull String name, @NonNull String pwd) {

        // With no network nothing is sent; the loading indicator is dismissed and a network-error
        // toast is shown instead.
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>();
            params.put("username", name);
            params.put("password", pwd);

            ((LoginModel) mModel).requestLogin("http://origin.example", params, new ResponseCallback(this) {
                // Loading is dismissed before the code is checked, so each branch ends with it
                // hidden. optInt gives 0 when code is missing, which falls to the last branch, and
                // optString then gives an empty message if msg is absent.
                @Override
                protected void onSuccess(JSONObject response) {
                    ((LoginView) mView).dismissLoading();
                    if (response.optInt("code") == 200) {
                        // Code 200 only accepts the credentials; the user object comes from a
                        // second request, and the view hears of success only when that one
                        // returns.
                        fetchUserInfo();
                    }else if(response.optInt("code") == 1005) {
                        ((LoginView) mView).showError("错误操作3次，请10分钟后重试", response.optInt("code"));
                    }else{
                        ((LoginView) mView).showError(response.optString("msg"), response.optInt("code"));
                    }
                }

                // Failure shows a toast and also calls showError with code 0.
                @Override
                protected void onFail(Response<JSONObject> response) {
                    ((LoginView) mView).dismissLoading();
                    UiUtils.postShortToast(R.string.login_failed);
                    ((LoginView) mView).showError("登录失败，请重试", 0);
                }
            });
        } else {
            ((LoginView) mView).dismissLoading();
            UiUtils.postShortToast(R.string.network_error);
        }
    }

    /**
     * Second step of password login: the reply's obj member is passed to onLoginSuccess. If obj is
     * missing or not an object, getJSONObject throws, the error is only logged and the view is
     * never told.
     */
    public void fetchUserInfo() {
        ((LoginModel) mModel).requestUserInfo(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                //login success, get user info and save it

                try {
                    ((LoginView) mView).onLoginSuccess(response.getJSONObject("obj"));
                } catch (JSONException e) {
                    Logger.logError(TAG, e.toString());
                }
            }
        });
    }

    /**
     * Same handling as fetchUserInfo; the quick-login path calls it from the view's
     * onVerifySuccess.
     */
    public void refreshUserInfo() {
        ((LoginModel) mModel).requestUserInfo(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                //login success, get user info and save it

                try {
                    ((LoginView) mView).onLoginSuccess(response.getJSONObject("obj"));
                } catch (JSONException e) {
                    Logger.logError(TAG, e.toString());
                }
            }
        });
    }

    public void quickLogin(@NonNull String phone, @NonNull String code) {
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("code", code);
            ((LoginModel) mModel).requestQuickLogin(params, new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject response) {
                    // getInt and getString throw when code or msg is missing; the catch turns
                    // that, or any exception from the view calls, into a generic mobile error.
                    try {
                        ((LoginView) mView).dismissLoading();
                        // A null reply only dismisses loading and shows nothing.
                        if(response != null){
                            if(response.getInt("code") == 200){
                                ((LoginView) mView).onVerifySuccess(response);
                            }else{
                                ((LoginView) mView).showMobileError(response.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        ((LoginView) mView).showMobileError("登录失败，请重试");
                        Logger.logError(TAG, e.toString());
                    }
                }

                // On failure only loading is dismissed; no message is shown here.
                @Override
                protected void onFail(Response<JSONObject> response) {
                    ((LoginView) mView).dismissLoading();
                }
            });
        } else {
            ((LoginView) mView).dismissLoading();
            UiUtils.postShortToast(R.string.network_error);
        }
    }

    /**
     * Requests a code with type "1" for the phone. Only a non-200 code gives feedback, a toast;
     * success is silent and loading is never touched here.
     */
    public void sendVerifyCode(@NonNull String phone) {
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("type", "1");
            ((LoginModel) mModel).requestRegisterCode(params, new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject response) {
                    try {
                        int code = response.getInt("code");
                        if (code != 200) {
                            UiUtils.postShortToast(R.string.get_verify_code_fail);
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

    /**
     * Calls the endpoint through the model's engine rather than a LoginModel wrapper method.
     */
    public void registerUser() {
        ((LoginApi) ((LoginModel) mModel).getEngine()).registerUser().enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {

            }
        });
    }


    /**
     * Sends the token stored under push_token, or an empty string if none is stored, with the
     * fixed device type "2".
     */
    public void bindPushToken() {
        ((LoginApi) ((LoginModel) mModel).getEngine()).bindPushToken(PreferenceUtil.getString("push_token", ""), "2").enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {

            }
        });
    }
}
