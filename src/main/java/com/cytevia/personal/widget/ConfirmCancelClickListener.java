/*
 * Click listener for a ConfirmCancelDialog: each click is first reported to VdsAgent.onClick, then
 * the clicked view is passed to the dialog's onButtonClick to handle.
 */
package com.cytevia.personal.widget;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ConfirmCancelClickListener implements View.OnClickListener {
    private final ConfirmCancelDialog dialog;

    ConfirmCancelClickListener(ConfirmCancelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        dialog.onButtonClick(view);
    }
}
