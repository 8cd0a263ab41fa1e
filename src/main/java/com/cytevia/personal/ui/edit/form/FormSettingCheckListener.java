/*
 * Checked-state listener for a compound button in FormSettingDialogFragment. Each change is first
 * reported to VdsAgent, then forwarded with the button and its new state to the fragment's
 * onCntLimitChanged, which handles it.
 */
package com.cytevia.personal.ui.edit.form;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FormSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final FormSettingDialogFragment fragment;

    FormSettingCheckListener(FormSettingDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
        fragment.onCntLimitChanged(compoundButton, isChecked);
    }
}
