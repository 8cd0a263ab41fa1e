/*
 * Dialog button listener that forwards a click on the discard dialog's confirm button to
 * PhoneActivity.onDiscardConfirmed.
 */
package com.cytevia.personal.ui.edit.phone;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DiscardClickListener implements DialogInterface.OnClickListener {
    private final PhoneActivity activity;

    DiscardClickListener(PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // The held activity does the actual cancel and finish; this class only relays the click.
        activity.onDiscardConfirmed(dialog, which);
    }
}
