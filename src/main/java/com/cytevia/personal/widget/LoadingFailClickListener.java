/*
 * Click listener tied to one LoadingView: each click is first reported to VdsAgent.onClick, then
 * the view goes to the LoadingView's _lambda$createLoadFailView$2$LoadingView method.
 */
package com.cytevia.personal.widget;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LoadingFailClickListener implements View.OnClickListener {
    private final LoadingView loadingView;

    LoadingFailClickListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        loadingView._lambda$createLoadFailView$2$LoadingView(view);
    }

}
