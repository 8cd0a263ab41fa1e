/*
 * A dialog button listener that holds the row position captured when the remove prompt was built;
 * on click it reports to the analytics agent, then calls AddFormActivity.removeItem.
 */
package com.cytevia.personal.ui.edit.form;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RemoveItemClickListener implements DialogInterface.OnClickListener {
    private final AddFormActivity activity;
    private final int position;

    RemoveItemClickListener(AddFormActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int id) {
        VdsAgent.onClick(this,dialog,id);
        activity.removeItem(position, dialog, id);
    }
}
