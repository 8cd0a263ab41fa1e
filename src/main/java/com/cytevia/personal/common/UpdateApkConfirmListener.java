/*
 * Click listener that reports each click to VdsAgent.onClick and then passes the view to
 * UpdateApkDialogFragment.onUpgradeClick.
 */
package com.cytevia.personal.common;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UpdateApkConfirmListener implements View.OnClickListener {

    private final UpdateApkDialogFragment dialog;

    UpdateApkConfirmListener(UpdateApkDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Tracking runs first, so the click is recorded even if onUpgradeClick throws.
        VdsAgent.onClick(this, v);
        dialog.onUpgradeClick(v);
    }

}
