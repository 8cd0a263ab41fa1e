/*
 * Results the presenter reports to the screen for code and bind requests.
 */
package com.cytevia.personal.ui.user.bind;

import com.cytevia.personal.base.BaseView;

public interface BindMobileView extends BaseView{

    void onCodeSent();
    void onCodeFailed(int code, String msg);
    void onBindSuccess();
    void onBindFailed(String msg);
}
