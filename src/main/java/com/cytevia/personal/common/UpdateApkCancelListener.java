/*
 * Click listener that reports each click to VdsAgent.onClick and then hands the view to
 * UpdateApkDialogFragment.onCancelClick, holding no state beyond that fragment.
 */
package com.cytevia.personal.common;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UpdateApkCancelListener implements View.OnClickListener {

    private final UpdateApkDialogFragment dialog;

    UpdateApkCancelListener(UpdateApkDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.onCancelClick(v);
    }

}
