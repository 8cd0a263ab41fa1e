/*
 * Click handler for the clear-history button in the recommendation header: it passes the click to
 * VdsAgent, then asks its SearchWorkFragment to hide and clear the search history.
 */
package com.cytevia.personal.ui.search.work;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ClearHistoryClickListener implements View.OnClickListener {
    private final SearchWorkFragment fragment;
    ClearHistoryClickListener(SearchWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override @Instrumented public void onClick(View view) {
        VdsAgent.onClick(this, view);
      fragment.clearSearchHistory(view);
    }
}
