/*
 * Callbacks the presenter calls after each request. showError may receive an empty string, and
 * onBindFailed may receive null.
 */
package com.cytevia.personal.ui.user.center;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.UserBean;

public interface UserCenterView extends BaseView {

    void showUserInfo(UserBean userBean);

    void onUserInfoUpdated(String msg);

    void onLogoutSuccess();

    void onLoadFailed();

    void showError(String msg);

    void onBindSuccess();

    void onBindFailed(String msg);

}
