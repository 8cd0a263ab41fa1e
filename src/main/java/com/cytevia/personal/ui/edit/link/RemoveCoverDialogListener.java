/*
 * Positive-button listener for LinkActivity's header-image removal dialog. It reports the click to
 * VdsAgent, then calls onRemoveCoverConfirmed, which clears the header URL and refreshes the
 * header icon and cover buttons.
 */
package com.cytevia.personal.ui.edit.link;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RemoveCoverDialogListener implements DialogInterface.OnClickListener {
    private final LinkActivity activity;

    RemoveCoverDialogListener(LinkActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onRemoveCoverConfirmed(dialog, which);
    }
}
