/*
 * Passes a tap to VdsAgent, then to onBackClick of the AboutUsActivity given at construction,
 * which ends by calling onBackPressed.
 */
package com.cytevia.personal.ui.about;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CheckUpdateClickListener implements View.OnClickListener {
    private final AboutUsActivity activity;

    CheckUpdateClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onBackClick(view);
    }
}
