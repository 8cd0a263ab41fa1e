/*
 * Forwards a delete-confirmation dialog's click to AudioActivity.onDeleteConfirmed after passing
 * it to VdsAgent; the dialog and the pressed button index go through unchanged.
 */
package com.cytevia.personal.ui.audio;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final AudioActivity activity;

    DeleteConfirmListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onDeleteConfirmed(dialog, which);
    }
}
