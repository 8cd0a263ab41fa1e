/*
 * Receives each non-null JSON reply that RegisterPresenter2 gets for registration, code sending,
 * code verification and password reset.
 */
package com.cytevia.personal.ui.login.register;

import com.cytevia.personal.base.BaseView;

import org.json.JSONObject;

public interface RegisterView extends BaseView {

    void onRegisterSuccess(JSONObject jsonObject);

    void onResetCodeSent(JSONObject jsonObject);

    void onCodeVerified(JSONObject jsonObject);

    void onPasswordReset(JSONObject jsonObject);

    void onRegisterCodeSent(JSONObject jsonObject);
}
