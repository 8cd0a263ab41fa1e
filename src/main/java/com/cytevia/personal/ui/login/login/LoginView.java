/*
 * Callbacks the presenter uses to report password-login, quick-login and error outcomes to the
 * screen.
 */
package com.cytevia.personal.ui.login.login;

import org.json.JSONObject;

import com.cytevia.personal.base.BaseView;

public interface LoginView extends BaseView {

    void showError(String error, int code);

    void onLoginSuccess(JSONObject jsonObject);

    void onVerifySuccess(JSONObject response);

    void showMobileError(String message);
}
