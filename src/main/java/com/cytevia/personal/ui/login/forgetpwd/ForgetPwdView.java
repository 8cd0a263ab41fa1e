/*
 * Callbacks through which the password presenter hands over the raw reply for a reset-code request
 * or an email retrieval.
 */
package com.cytevia.personal.ui.login.forgetpwd;

import com.cytevia.personal.base.BaseView;

import org.json.JSONObject;

public interface ForgetPwdView extends BaseView {
    void onResetCodeSent(JSONObject response);

    void onEmailRetrieveSent(JSONObject response);
}
