/*
 * Forwards the time-limit switch's check changes, with the button and new state unchanged, to the
 * owning vote settings dialog.
 */
package com.cytevia.personal.ui.edit.vote;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TimeLimitCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final VoteSettingDialogFragment fragment;

    TimeLimitCheckedListener(VoteSettingDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reported first so the toggle is recorded whatever the fragment handler does next.
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        fragment.onTimeLimitChanged(buttonView, isChecked);
    }
}
