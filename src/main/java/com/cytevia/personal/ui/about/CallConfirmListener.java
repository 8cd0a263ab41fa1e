/*
 * Forwards the call dialog's positive-button tap to onCallConfirmed on the AboutActivity it was
 * built with, after passing it to VdsAgent; it keeps that activity for as long as the dialog holds
 * the listener.
 */
package com.cytevia.personal.ui.about;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CallConfirmListener implements DialogInterface.OnClickListener {
    private final AboutActivity activity;

    CallConfirmListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onCallConfirmed(dialog, which);
    }
}
