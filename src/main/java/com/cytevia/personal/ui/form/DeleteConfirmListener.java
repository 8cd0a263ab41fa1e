/*
 * Positive-button handler for the delete prompt in FormInfoFragment.onClick. After reporting to
 * VdsAgent it calls deleteCurrent, which deletes the shown row and closes the fragment.
 */
package com.cytevia.personal.ui.form;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final FormInfoFragment fragment;

    DeleteConfirmListener(FormInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        fragment.deleteCurrent(dialog, which);
    }
}
