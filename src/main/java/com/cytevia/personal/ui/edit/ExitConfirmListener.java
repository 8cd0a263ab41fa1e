/*
 * Passes a click on the dialog it is attached to, with its button, on to
 * EditActivity.onExitConfirmed after reporting it to the GrowingIO agent.
 */
package com.cytevia.personal.ui.edit;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Confirms leaving the editor without keeping the unsaved work.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The editor that decides what the click does; this listener keeps no other state.
     */
    private final EditActivity activity;

    ExitConfirmListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onExitConfirmed(dialog, which);
    }
}
