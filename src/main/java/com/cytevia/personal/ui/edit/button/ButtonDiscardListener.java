/*
 * Positive-button listener for the discard dialog in ButtonActivity. Each click is first reported
 * through VdsAgent, then handed with the dialog and button index to onDiscardConfirmed, which
 * closes the screen.
 */
package com.cytevia.personal.ui.edit.button;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Listener invoked when the user confirms discarding unsaved button edits.
 */
final class ButtonDiscardListener implements
        DialogInterface.OnClickListener {

    private final ButtonActivity activity;

    ButtonDiscardListener(ButtonActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onDiscardConfirmed(dialog, which);
    }
}
