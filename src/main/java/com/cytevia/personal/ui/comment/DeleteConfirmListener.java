/*
 * Handles the confirm button of the delete dialog. It sends the captured id, and whether that id
 * names a comment or an author reply, to the activity's deleteComment.
 */
package com.cytevia.personal.ui.comment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final CommentActivity activity;
    private final long id;
    private final boolean isComment;

    DeleteConfirmListener(CommentActivity activity, long id, boolean isComment) {
        this.activity = activity;
        this.id = id;
        this.isComment = isComment;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // VdsAgent.onClick gets the dialog and button first, and the same arguments are then
        // passed on.
        VdsAgent.onClick(this, dialog, which);
        activity.deleteComment(id, isComment, dialog, which);
    }
}
