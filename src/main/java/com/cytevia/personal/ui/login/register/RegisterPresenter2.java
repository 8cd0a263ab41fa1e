/*
 * Sends the phone registration and password-reset requests and passes their replies to a
 * RegisterView. Every public method works the same way. It checks connectivity, puts its arguments
 * into a string map under fixed keys, and hands the map to one RegisterModel call with a
 * ResponseCallback tied to this presenter. A non-null JSON reply then goes to the matching view
 * callback. When the network is unavailable, no request is made and only a network-error toast is
 * posted. The casts of mModel and mView assume the model comes from newModel and the attached view
 * implements RegisterView.
 */
package com.cytevia.personal.ui.login.register;

import android.support.annotation.NonNull;

import com.cytevia.personal.R;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterPresenter2 extends BasePresenter {
    /**
     * Delegates to newModel so a subclass can supply its own model; it must still be a
     * RegisterModel, because every request method casts mModel to one.
     */
    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected RegisterModel newModel() {
        return new RegisterModel();
    }

    /**
     * The map keys code, phone and password are passed unchanged to registerByPhone, so renaming a
     * key changes the request.
     */
    public void register(@NonNull String code, @NonNull String phone, @NonNull String password) {
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>();
            params.put("code", code);
            params.put("phone", phone);
            params.put("password", password);
            ((RegisterModel) mModel).registerByPhone(params, new ResponseCallback(this) {
                @Override
                protected void onSuccess(final JSONObject jsonObject) {
                    // A null reply produces no view callback and no message, so the view hears
                    // nothing in that case.
                    if (jsonObject != null) {
                        ((RegisterView) mView).onRegisterSuccess(jsonObject);
                    }
                }
            });
        } else {
            // When offline, nothing is sent and no view callback fires; the user only sees the
            // toast.
            UiUtils.postShortToast(R.string.network_error);
        }
    }

    /**
     * Only the phone key is sent, and the reply goes to onRegisterCodeSent.
     */
    public void sendRegisterCode(@NonNull String phone) {
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            ((RegisterModel) mModel).sendCode(params, new ResponseCallback(this) {
                @Override
                protected void onSuccess(final JSONObject jsonObject) {
                    if (jsonObject != null) {
                        ((RegisterView) mView).onRegisterCodeSent(jsonObject);
                    }
                }
            });
        } else {
            UiUtils.postShortToast(R.string.network_error);
        }
    }

    /**
     * Same request shape as sendRegisterCode, but it goes through the model's sendResetCode, and
     * the reply goes to onResetCodeSent.
     */
    public void sendResetCode(@NonNull String phone) {
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            ((RegisterModel) mModel).sendResetCode(params, new ResponseCallback(this) {
                @Override
                protected void onSuccess(final JSONObject jsonObject) {
                    if (jsonObject != null) {
                        ((RegisterView) mView).onResetCodeSent(jsonObject);
                    }
                }
            });
        } else {
            UiUtils.postShortToast(R.string.network_error);
        }
    }

    /**
     * Sends the code together with its phone to checkPhoneCode; the reply is reported through
     * onCodeVerified.
     */
    public void verifyCode(@NonNull String code, @NonNull String phone) {
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>();
            params.put("code", code);
            params.put("phone", phone);
            ((RegisterModel) mModel).checkPhoneCode(params, new ResponseCallback(this) {
                @Override
                protected void onSuccess(final JSONObject jsonObject) {
                    if (jsonObject != null) {
                        ((RegisterView) mView).onCodeVerified(jsonObject);
                    }
                }
            });
        } else {
            UiUtils.postShortToast(R.string.network_error);
        }
    }

    /**
     * The request carries no phone, only key and newPwd under exactly those names.
     */
    public void resetPassword(@NonNull String key, @NonNull String newPwd) {
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>();
            params.put("key", key);
            params.put("newPwd", newPwd);
            ((RegisterModel) mModel).resetPassword(params, new ResponseCallback(this) {
                @Override
                protected void onSuccess(final JSONObject jsonObject) {
                    if (jsonObject != null) {
                        ((RegisterView) mView).onPasswordReset(jsonObject);
                    }
                }
            });
        } else {
            UiUtils.postShortToast(R.string.network_error);
        }
    }
}
