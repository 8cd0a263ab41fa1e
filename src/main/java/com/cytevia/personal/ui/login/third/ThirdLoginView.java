/*
 * Callbacks through which the presenter hands login and user-info JSON to the screen.
 */
package com.cytevia.personal.ui.login.third;

import com.cytevia.personal.base.BaseView;

import org.json.JSONObject;

public interface ThirdLoginView extends BaseView {

    void onThirdLoginResult(JSONObject jsonObject);

    void onUserInfoLoaded(JSONObject jsonObject);
}
