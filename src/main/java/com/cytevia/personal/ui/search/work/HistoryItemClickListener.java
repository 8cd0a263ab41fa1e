/*
 * Click handler for one search-history row: it keeps that SearchItem, passes the click to
 * VdsAgent, then hands the item to SearchWorkFragment.openHistoryWord, which posts its words as
 * search text.
 */
package com.cytevia.personal.ui.search.work;

import android.view.View;

import com.cytevia.personal.model.domain.SearchItem;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class HistoryItemClickListener implements View.OnClickListener {
    private final SearchItem item;
    HistoryItemClickListener(SearchItem item) {
        this.item = item;
    }

    @Override @Instrumented public void onClick(View view) {
        VdsAgent.onClick(this, view);
      SearchWorkFragment.openHistoryWord(item, view);
    }
}
