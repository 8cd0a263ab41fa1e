/*
 * Callbacks through which the fast-register presenter hands over a successful register reply and
 * the user-info object.
 */
package com.cytevia.personal.ui.login.fastregister;

import com.cytevia.personal.base.BaseView;

import org.json.JSONObject;

public interface FastLoginRegisterView extends BaseView {
    void onRegisterSuccess(JSONObject response);

    void onLoginSuccess(JSONObject response);
}
