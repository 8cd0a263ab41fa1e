/*
 * Click listener that reports each click to the GrowingIO VdsAgent and then hands it to the
 * adapter's onCommentClick, together with the page captured when the listener was built and the
 * clicked view.
 */
package com.cytevia.personal.ui.works;

import android.view.View;

import com.cytevia.personal.model.domain.LongPage;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CommentClickListener implements View.OnClickListener {
    private final WorksBaseActivity.WorkAdapter adapter;

    private final LongPage info;

    CommentClickListener(WorksBaseActivity.WorkAdapter adapter, LongPage info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
            VdsAgent.onClick(this, v);
            adapter.onCommentClick(info, v);
    }
}
