package com.cytevia.personal.ui.login.bind;

import com.cytevia.personal.base.BaseView;

/**
 * Callbacks that the presenter invokes on the bind or change phone screen.
 */
public interface BindModifyMobileView extends BaseView {

    /**
     * The code was sent, so the user can now enter it.
     */
    void onCodeSent();

    /**
     * errorCode is the server's code, 0 when the answer held none.
     */
    void onSendCodeError(int errorCode);

    /**
     * The request itself failed, whether it was for the code or for the bind.
     */
    void onLoadFailed();
}
