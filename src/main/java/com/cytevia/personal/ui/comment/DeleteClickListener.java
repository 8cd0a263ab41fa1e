/*
 * Forwards a tap on a comment's delete button to the adapter, which asks for confirmation before
 * deleting that comment. Each instance is built for one bound row and keeps that row's comment.
 */
package com.cytevia.personal.ui.comment;

import android.view.View;

import com.cytevia.personal.model.domain.CommentBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteClickListener implements View.OnClickListener {

    private final CommentActivity.CommentAdapter adapter;
    private final CommentBean.ListBean comment;

    DeleteClickListener(CommentActivity.CommentAdapter adapter, CommentBean.ListBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick receives this listener and the view first; then the click is delegated
        // with the captured comment.
        VdsAgent.onClick(this, v);
        adapter.onDeleteClick(comment, v);
    }
}
