/*
 * Forwards a tap on a comment's author name to the adapter, which opens that author's profile just
 * as an avatar tap does. Each instance holds the comment of the row it was bound to.
 */
package com.cytevia.personal.ui.comment;

import android.view.View;

import com.cytevia.personal.model.domain.CommentBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NameClickListener implements View.OnClickListener {

    private final CommentActivity.CommentAdapter adapter;
    private final CommentBean.ListBean comment;

    NameClickListener(CommentActivity.CommentAdapter adapter, CommentBean.ListBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick receives this listener and the view first; then the click is delegated
        // with the captured comment.
        VdsAgent.onClick(this, v);
        adapter.onNameClick(comment, v);
    }
}
