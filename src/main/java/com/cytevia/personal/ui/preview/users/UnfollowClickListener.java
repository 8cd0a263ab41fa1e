/*
 * Positive-button handler for the unfollow confirmation dialog. It keeps the activity and the
 * row's Fans entry, and on a click it hands both, with the dialog and button index, to
 * UsersActivity.onUnfollowConfirmed.
 */
package com.cytevia.personal.ui.preview.users;

import android.content.DialogInterface;

import com.cytevia.personal.model.domain.Fans;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UnfollowClickListener implements DialogInterface.OnClickListener {
    private final UsersActivity activity;
    private final Fans fans;

    UnfollowClickListener(UsersActivity activity, Fans fans) {
        this.activity = activity;
        this.fans = fans;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onUnfollowConfirmed(fans, dialog, which);
    }
}
