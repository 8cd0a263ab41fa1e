/*
 * Forwards each change of the never-show checkbox to FollowDialog.onNeverShowChanged after
 * reporting it to VdsAgent, so the dialog's stored flag follows the box.
 */
package com.cytevia.personal.ui.browse;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NeverShowCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final FollowDialog dialog;

    NeverShowCheckListener(FollowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        dialog.onNeverShowChanged(buttonView, isChecked);
    }
}
