/*
 * Row click listener that holds one work and its view holder. After VdsAgent receives the click,
 * it calls ActionJoinFragment.toggleCheck, which flips the row's checkbox only for works with
 * status 0. The checkbox listener then handles the selection.
 */
package com.cytevia.personal.ui.action.join;

import android.view.View;

import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.model.domain.UserActionWorksBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ItemClickListener implements View.OnClickListener {
    private final UserActionWorksBean.ListBean bean;
    private final BaseViewHolder holder;

    ItemClickListener(UserActionWorksBean.ListBean bean, BaseViewHolder holder) {
      this.bean = bean;
      this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
      VdsAgent.onClick(this, v);
      ActionJoinFragment.toggleCheck(bean, holder, v);
    }
  }
