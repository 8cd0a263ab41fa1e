/*
 * Handles the unfollow dialog's positive button by passing the captured row, dialog and button to
 * FollowActivity.confirmUnfollow, after reporting the click to VdsAgent.
 */
package com.cytevia.personal.ui.follow;

import android.content.DialogInterface;

import com.cytevia.personal.model.domain.FollowBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UnfollowDialogListener implements DialogInterface.OnClickListener {
    private final FollowActivity activity;
    /**
     * Row chosen when the dialog was shown; its toUserId is the one unfollowed.
     */
    private final FollowBean.ListBean bean;

    UnfollowDialogListener(FollowActivity activity, FollowBean.ListBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.confirmUnfollow(bean, dialog, which);
    }
}
