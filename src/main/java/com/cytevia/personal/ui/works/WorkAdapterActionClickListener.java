/*
 * Forwards a click to the adapter's onFindMoreHintClick. It carries no item data, so one instance
 * can serve any number of views that share the adapter.
 */
package com.cytevia.personal.ui.works;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class WorkAdapterActionClickListener implements View.OnClickListener
{
    private final WorksBaseFragment.WorkAdapter adapter;

    WorkAdapterActionClickListener(WorksBaseFragment.WorkAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View view)
    {
        // VdsAgent is notified first, so it is not skipped when the adapter handler throws.
        VdsAgent.onClick(this, view);
        adapter.onFindMoreHintClick(view);
    }
}
