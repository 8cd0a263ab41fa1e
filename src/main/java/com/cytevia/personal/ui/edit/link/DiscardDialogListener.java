/*
 * Positive-button listener for LinkActivity's discard dialog. It reports the click to VdsAgent,
 * then calls onDiscardConfirmed, which sets RESULT_CANCELED and finishes the activity.
 */
package com.cytevia.personal.ui.edit.link;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DiscardDialogListener implements DialogInterface.OnClickListener {
    private final LinkActivity activity;

    DiscardDialogListener(LinkActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onDiscardConfirmed(dialog, which);
    }
}
