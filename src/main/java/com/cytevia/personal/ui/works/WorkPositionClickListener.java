package com.cytevia.personal.ui.works;

import android.view.View;

import com.cytevia.personal.model.domain.WorksInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Forwards a click to the adapter's onUpvoteClick with the WorksInfo and list position captured at
 * construction, plus the clicked view.
 */
final class WorkPositionClickListener implements View.OnClickListener
{
    private final WorksBaseFragment.WorkAdapter adapter;
    private final WorksInfo info;
    /**
     * Captured when the view is bound and never updated, so it matches the item only while the
     * list order has not changed since that bind.
     */
    private final int position;

    WorkPositionClickListener(WorksBaseFragment.WorkAdapter adapter, WorksInfo info, int position)
    {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view)
    {
        VdsAgent.onClick(this, view);
        adapter.onUpvoteClick(info, position, view);
    }
}
