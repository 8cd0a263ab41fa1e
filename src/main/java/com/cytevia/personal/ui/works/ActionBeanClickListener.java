/*
 * Routes a click on a view bound to one ActionBean to the adapter's onRecommendActionClick,
 * passing the bean captured at construction so the handler knows which item was tapped.
 */
package com.cytevia.personal.ui.works;

import android.view.View;

import com.cytevia.personal.model.domain.ActionBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ActionBeanClickListener implements View.OnClickListener
{
    /**
     * Final and set once, so a view rebound to another bean needs a new listener, or its clicks
     * still report the old bean.
     */
    private final WorksBaseFragment.WorkAdapter adapter;
    private final ActionBean actionBean;

    ActionBeanClickListener(WorksBaseFragment.WorkAdapter adapter, ActionBean actionBean)
    {
        this.adapter = adapter;
        this.actionBean = actionBean;
    }

    @Override
    @Instrumented
    public void onClick(View view)
    {
        // VdsAgent.onClick runs before the adapter handler, so it still runs if that handler
        // throws.
        VdsAgent.onClick(this, view);
        adapter.onRecommendActionClick(actionBean, view);
    }
}
