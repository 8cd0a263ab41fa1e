/*
 * Dialog click listener that reports each click to VdsAgent and then passes the dialog and the
 * pressed button on to AddFormActivity.discardAndExit, so that the activity decides what happens.
 */
package com.cytevia.personal.ui.edit.form;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AddFormDialogListener implements DialogInterface.OnClickListener {
    private final AddFormActivity activity;

    AddFormDialogListener(AddFormActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.discardAndExit(dialog, which);
    }
}
