/*
 * Forwards a click to the adapter's onFindMoreClick. It holds only the adapter, so the handler
 * learns which view was pressed from the view argument alone.
 */
package com.cytevia.personal.ui.works;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class WorkAdapterClickListener implements View.OnClickListener
{
    private final WorksBaseFragment.WorkAdapter adapter;

    WorkAdapterClickListener(WorksBaseFragment.WorkAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View view)
    {
        // VdsAgent is called before the adapter, so it still runs if the handler throws.
        VdsAgent.onClick(this, view);
        adapter.onFindMoreClick(view);
    }
}
