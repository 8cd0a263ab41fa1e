/*
 * Dialog button listener that reports the click to the analytics agent, then asks the vote
 * activity to exit without saving, passing the dialog and button index through unchanged.
 */
package com.cytevia.personal.ui.edit.vote;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class VoteConfirmClickListener implements DialogInterface.OnClickListener {

    private final VoteActivity activity;

    VoteConfirmClickListener(VoteActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.exitWithoutSaving(dialog, which);
    }
}
