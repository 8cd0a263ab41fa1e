/*
 * Holds the list index captured when LinkActivity opened the delete-item dialog. On confirmation
 * it reports the click to VdsAgent and calls onRemoveItemConfirmed, which removes that index.
 */
package com.cytevia.personal.ui.edit.link;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RemoveItemDialogListener implements DialogInterface.OnClickListener {
    private final LinkActivity activity;
    private final int position;

    RemoveItemDialogListener(LinkActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onRemoveItemConfirmed(position, dialog, which);
    }
}
