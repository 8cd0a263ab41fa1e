/*
 * Row click listener that carries one activity and hands the tap to its ActionAdapter.
 */
package com.cytevia.personal.ui.find.action;

import android.view.View;

import com.cytevia.personal.model.domain.ActionBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ActionItemClickListener implements View.OnClickListener {
    private final ActionFragment.ActionAdapter adapter;
    private final ActionBean action;

    ActionItemClickListener(ActionFragment.ActionAdapter adapter, ActionBean action) {
        this.adapter = adapter;
        this.action = action;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The VdsAgent hook receives the click first, then the adapter opens the detail screen.
        VdsAgent.onClick(this, view);
        adapter.onItemClick(action, view);
    }
}
