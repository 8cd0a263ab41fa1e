/*
 * Positive-button listener for the unfollow confirmation; it keeps the fan chosen when the dialog
 * was shown, reports the click to the analytics agent, then tells the fans activity the unfollow
 * was confirmed.
 */
package com.cytevia.personal.ui.fans;

import android.content.DialogInterface;

import com.cytevia.personal.model.domain.Fans;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CancelFollowClickListener implements DialogInterface.OnClickListener {

    private final FansActivity activity;
    private final Fans fans;

    CancelFollowClickListener(FansActivity activity, Fans fans) {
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
