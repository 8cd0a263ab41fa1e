/*
 * Forwards item clicks to FormActivity.onRowsItemClick, after first passing the event to VdsAgent.
 * Despite its name, it implements the item click interface, not a selection listener.
 */
package com.cytevia.personal.ui.form;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ActivityItemSelectListener implements AdapterView.OnItemClickListener {
    private final FormActivity activity;

    ActivityItemSelectListener(FormActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        activity.onRowsItemClick(parent, view, position, id);
    }
}
