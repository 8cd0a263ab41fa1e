/*
 * Presenter for password recovery. sendResetCode posts a phone number to request a reset code, and
 * retrieveByEmail posts an email address. Each request is sent only when the network is available.
 * Non-null replies go to the matching ForgetPwdView callback without checking a code field.
 */
package com.cytevia.personal.ui.login.forgetpwd;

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

public class ForgetPwdPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected ForgetPwdModel newModel() {
        return new ForgetPwdModel();
    }
    
    public void sendResetCode(@NonNull String phone) {
        if (NetworkUtils.isNetworkAvailable()) {
            // The map carries only the phone field; the capacity argument just sizes the table.
            Map<String, String> params = new HashMap<>(2);
            params.put("phone", phone);
            ((ForgetPwdModel)mModel).requestResetCode(params,new ResponseCallback(this) {
                
                @Override
                protected void onSuccess(JSONObject response) {
                    // A null reply is dropped without any callback. Non-null replies are passed on
                    // as they are, so the view must read the result code itself.
                    if (response != null) {
                        ((ForgetPwdView)mView).onResetCodeSent(response);
                    }
                }

            });
        } else {
            // When offline, no request is sent and the view gets no callback, only the toast.
            UiUtils.postShortToast(R.string.network_error);
        }
    }


    /**
     * 根据邮箱找回密码
     *
     * @param email 登录的邮箱
     */
    public void retrieveByEmail(@NonNull String email) {
        if (NetworkUtils.isNetworkAvailable()) {
            // Only the email field is sent, under the key "email".
            Map<String, String> param = new HashMap<>(1);
            param.put("email", email);
            ((ForgetPwdModel)mModel).retrievePassword(param,new ResponseCallback(this) {

                    @Override
                    protected void onSuccess(JSONObject response) {
                        if (response != null) {
                            ((ForgetPwdView)mView).onEmailRetrieveSent(response);
                        }
                    }

            });
        } else {
            UiUtils.postShortToast(R.string.network_error);
        }
    }
}
