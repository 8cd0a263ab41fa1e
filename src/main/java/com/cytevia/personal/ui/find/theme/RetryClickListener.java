/*
 * Click listener for the no-network view. It reports each click to the GrowingIO VdsAgent, then
 * forwards it to the fragment's package-private onRetryClick.
 */
package com.cytevia.personal.ui.find.theme;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RetryClickListener implements View.OnClickListener {
    private final FindThemeFragment fragment;

    RetryClickListener(final FindThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        fragment.onRetryClick(v);
    }
}
