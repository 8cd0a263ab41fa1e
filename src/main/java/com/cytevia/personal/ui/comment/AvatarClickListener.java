/*
 * Forwards a tap on a comment's avatar to the comment adapter, which opens that comment author's
 * profile. Each instance is built for one bound row and holds that row's comment.
 */
package com.cytevia.personal.ui.comment;

import android.view.View;

import com.cytevia.personal.model.domain.CommentBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AvatarClickListener implements View.OnClickListener {

    private final CommentActivity.CommentAdapter adapter;
    private final CommentBean.ListBean comment;

    AvatarClickListener(CommentActivity.CommentAdapter adapter, CommentBean.ListBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick receives this listener and the view first; then the click is delegated
        // with the comment captured at bind time.
        VdsAgent.onClick(this, v);
        adapter.onAvatarClick(comment, v);
    }
}
