/*
 * Bridges the recommend switch to ShareActivity. Each check change goes first to the GrowingIO
 * VdsAgent hook, then to onRecommendChanged with the same button and checked state.
 */
package com.cytevia.personal.ui.share;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RecommendCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The owning activity, set once, which receives every toggle.
     */
    private final ShareActivity activity;

    RecommendCheckListener(ShareActivity shareActivity) { this.activity = shareActivity; }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    @Instrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        VdsAgent.onCheckedChanged(this, compoundButton, z);
        this.activity.onRecommendChanged(compoundButton, z);
    }
}
