/*
 * A single shared, stateless instance passes each tap to VdsAgent and then calls
 * AboutUsActivity.onVersionClick, which runs Beta.checkUpgrade; the private constructor keeps
 * INSTANCE the only one.
 */
package com.cytevia.personal.ui.about;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ServiceClickListener implements View.OnClickListener {
    static final View.OnClickListener INSTANCE = new ServiceClickListener();

    private ServiceClickListener() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        AboutUsActivity.onVersionClick(v);
    }
}
