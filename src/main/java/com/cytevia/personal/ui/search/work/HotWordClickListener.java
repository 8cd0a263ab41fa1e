/*
 * Click handler for one hot-search word: after passing the click to VdsAgent it calls
 * SearchWorkFragment.openSearch with the word captured at construction.
 */
package com.cytevia.personal.ui.search.work;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class HotWordClickListener implements View.OnClickListener {
    private final String word;
    HotWordClickListener(String word) {
        this.word = word;
    }

    @Override @Instrumented public void onClick(View view) {
        VdsAgent.onClick(this, view);
      SearchWorkFragment.openSearch(word, view);
    }
}
