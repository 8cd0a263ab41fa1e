/*
 * Callbacks a view receives when a verification code is sent and when registration completes.
 */
package com.cytevia.personal.ui.login.register;

import com.cytevia.personal.base.BaseView;

import org.json.JSONObject;

public interface RegisterCheckView extends BaseView {

    void onCodeSent(JSONObject jsonObject);

    void onRegistered(JSONObject jsonObject);
}
