/*
 * Passes a dialog button press on to UserInfoActivity. On each press it hands the user fixed at
 * construction, the dialog and the button index to onUnfollowConfirmed.
 */
package com.cytevia.personal.ui.user.info;

import android.content.DialogInterface;

import com.cytevia.personal.model.domain.UserBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    private final UserInfoActivity activity;
    private final UserBean user;

    ConfirmDialogClickListener(UserInfoActivity activity, UserBean user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // VdsAgent is called first, so it sees the click before the activity handles it.
        VdsAgent.onClick(this, dialog, which);
        activity.onUnfollowConfirmed(user, dialog, which);
    }
}
