/*
 * Click listener that reports each click to VdsAgent.onClick and then calls
 * UpdateApkDialogFragment.onForceConfirmClick with a button and text view fixed at construction,
 * plus the clicked view.
 */
package com.cytevia.personal.common;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UpdateApkDownloadListener implements View.OnClickListener {

    private final UpdateApkDialogFragment dialog;
    /**
     * Fixed when the listener is built, so it can be a different view from the clicked v passed
     * alongside it.
     */
    private final Button button;
    private final TextView textView;

    UpdateApkDownloadListener(UpdateApkDialogFragment dialog, Button button, TextView textView) {
        this.dialog = dialog;
        this.button = button;
        this.textView = textView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.onForceConfirmClick(button, textView, v);
    }

}
