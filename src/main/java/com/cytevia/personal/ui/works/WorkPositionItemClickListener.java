package com.cytevia.personal.ui.works;

import android.view.View;

import com.cytevia.personal.model.domain.WorksInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Forwards a click to the adapter's onCollectClick with the WorksInfo and list position captured
 * at construction, plus the clicked view.
 */
final class WorkPositionItemClickListener implements View.OnClickListener
{
    private final WorksBaseFragment.WorkAdapter adapter;
    private final WorksInfo info;
    /**
     * Captured when the view is bound and never updated; inserting or removing items above it
     * without rebinding leaves this index pointing at another row.
     */
    private final int position;

    WorkPositionItemClickListener(WorksBaseFragment.WorkAdapter adapter, WorksInfo info, int position)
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
        adapter.onCollectClick(info, position, view);
    }
}
