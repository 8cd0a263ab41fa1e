/*
 * Click listener on ActionFragment's no-network view that runs the VdsAgent hook and then the
 * fragment's retry, which reloads from page 1.
 */
package com.cytevia.personal.ui.find.action;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ActionRetryListener implements View.OnClickListener {
    private final ActionFragment fragment;

    ActionRetryListener(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        fragment.onRetryClick(view);
    }
}
