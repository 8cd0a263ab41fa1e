/*
 * Click listener that reports each click to the GrowingIO VdsAgent and then hands it to the
 * adapter's onCollectClick, together with the page and list position captured when the listener
 * was built and the clicked view.
 */
package com.cytevia.personal.ui.works;

import android.view.View;

import com.cytevia.personal.model.domain.LongPage;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CollectClickListener implements View.OnClickListener {
    private final WorksBaseActivity.WorkAdapter adapter;

    private final LongPage info;
    private final int position;

    CollectClickListener(WorksBaseActivity.WorkAdapter adapter, LongPage info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
            VdsAgent.onClick(this, v);
            adapter.onCollectClick(info, position, v);
    }
}
