package com.cytevia.personal.ui.works;

import android.view.View;

import com.cytevia.personal.model.domain.WorksInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Forwards a click on a view bound to one WorksInfo to the adapter's onShareClick, together with
 * the clicked view.
 */
final class WorkInfoClickListener implements View.OnClickListener
{
    private final WorksBaseFragment.WorkAdapter adapter;
    /**
     * Fixed at construction, so a view rebound to another work needs a fresh listener, or its
     * clicks report the previous work.
     */
    private final WorksInfo info;

    WorkInfoClickListener(WorksBaseFragment.WorkAdapter adapter, WorksInfo info)
    {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    @Instrumented
    public void onClick(View view)
    {
        VdsAgent.onClick(this, view);
        adapter.onShareClick(info, view);
    }
}
