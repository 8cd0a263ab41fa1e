/*
 * Hands each RadioGroup check change to SelectPicActivity.selectTabById, after first reporting it
 * to VdsAgent.
 */
package com.cytevia.personal.ui.picture.replace;

import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final SelectPicActivity activity;

    CheckedChangeListener(SelectPicActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Runs before the forwarding call, so the event is reported even if selectTabById throws.
        VdsAgent.onCheckedChanged(this, group, checkedId);
        activity.selectTabById(group, checkedId);
    }
}
