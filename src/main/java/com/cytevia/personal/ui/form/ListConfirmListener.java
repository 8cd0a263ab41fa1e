/*
 * Positive-button handler that keeps the rows chosen for deletion. After reporting the click to
 * VdsAgent, it passes that list to FormActivity.onDeleteConfirmed.
 */
package com.cytevia.personal.ui.form;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

final class ListConfirmListener implements DialogInterface.OnClickListener {
    private final FormActivity activity;

    private final List list;

    ListConfirmListener(FormActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onDeleteConfirmed(list, dialog, which);
    }
}
