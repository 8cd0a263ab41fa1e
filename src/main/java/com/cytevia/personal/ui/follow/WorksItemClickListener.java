/*
 * Opens the work a cover stands for: each cover gets one instance holding its row and position,
 * and a tap is reported to VdsAgent, then passed to the adapter's onWorkClick.
 */
package com.cytevia.personal.ui.follow;

import android.view.View;

import com.cytevia.personal.model.domain.FollowBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class WorksItemClickListener implements View.OnClickListener {
    private final FollowActivity.FollowAdapter adapter;
    private final FollowBean.ListBean bean;
    /**
     * Position in the row's works list, captured per cover so each opens its own work.
     */
    private final int index;

    WorksItemClickListener(FollowActivity.FollowAdapter adapter, FollowBean.ListBean bean, int index) {
        this.adapter = adapter;
        this.bean = bean;
        this.index = index;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.onWorkClick(bean, index, v);
    }
}
