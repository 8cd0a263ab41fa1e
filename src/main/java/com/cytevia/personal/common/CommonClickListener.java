/*
 * Click listener that reports each click through VdsAgent.onClick, then forwards it to onViewClick
 * of the CommonActivity it holds.
 */
package com.cytevia.personal.common;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * CommonActivity中的公用点击监听
 */

final class CommonClickListener implements View.OnClickListener {
    private final CommonActivity activity;

    CommonClickListener(CommonActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.onViewClick(v);
    }
}
