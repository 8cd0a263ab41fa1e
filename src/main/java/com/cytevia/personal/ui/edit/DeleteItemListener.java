/*
 * Dialog button handler that passes EditActivity.removeItem the row index captured when the dialog
 * was built, together with the dialog and the pressed button.
 */
package com.cytevia.personal.ui.edit;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Confirmation handler that removes the captured row from the work.
 */
final class DeleteItemListener implements DialogInterface.OnClickListener {
    private final EditActivity activity;
    /**
     * Fixed at construction and not read again at click time. If the rows shift before the tap,
     * this index still refers to the old position.
     */
    private final int position;

    DeleteItemListener(EditActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // The analytics hook sees the click before the row is removed.
        VdsAgent.onClick(this, dialog, which);
        activity.removeItem(position, dialog, which);
    }
}
