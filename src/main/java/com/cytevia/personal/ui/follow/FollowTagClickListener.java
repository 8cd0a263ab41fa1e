/*
 * Sends taps on a row's follow tag to the adapter's onFollowTagClick with the row it was built
 * for, after reporting the click to VdsAgent.
 */
package com.cytevia.personal.ui.follow;

import android.view.View;

import com.cytevia.personal.model.domain.FollowBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FollowTagClickListener implements View.OnClickListener {
    private final FollowActivity.FollowAdapter adapter;
    /**
     * The row captured when convert bound it.
     */
    private final FollowBean.ListBean bean;

    FollowTagClickListener(FollowActivity.FollowAdapter adapter, FollowBean.ListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.onFollowTagClick(bean, v);
    }
}
