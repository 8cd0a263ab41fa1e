/*
 * Relays the positive click of a dialog to the owning EditTextActivity. It first reports the click
 * through VdsAgent, then passes the same dialog and button index to onDiscardConfirmed.
 */
package com.cytevia.personal.ui.edit;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Forwards dialog button clicks to {@link EditTextActivity}.
 */
final class EditDiscardListener implements
        DialogInterface.OnClickListener {

    private final EditTextActivity activity;

    EditDiscardListener(EditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onDiscardConfirmed(dialog, which);
    }
}
