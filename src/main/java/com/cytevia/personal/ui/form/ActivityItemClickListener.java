/*
 * Forwards item clicks on an AdapterView to FormActivity.onFirstColumnItemClick, after first
 * passing the same event to VdsAgent. It holds only the activity it was built with.
 */
package com.cytevia.personal.ui.form;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ActivityItemClickListener implements AdapterView.OnItemClickListener {
    private final FormActivity activity;

    ActivityItemClickListener(FormActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        activity.onFirstColumnItemClick(parent, view, position, id);
    }
}
