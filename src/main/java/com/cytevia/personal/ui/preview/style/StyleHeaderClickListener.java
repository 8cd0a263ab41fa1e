/*
 * Forwards clicks on the style list's header to StylesFragment.onHeaderClick after passing them to
 * VdsAgent. It keeps a final reference to the fragment it was built for.
 */
package com.cytevia.personal.ui.preview.style;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class StyleHeaderClickListener implements View.OnClickListener {
    private final StylesFragment fragment;

    StyleHeaderClickListener(StylesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.fragment.onHeaderClick(v);
    }
}
