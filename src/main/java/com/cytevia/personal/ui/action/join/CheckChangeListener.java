/*
 * Checkbox listener tied to one work and the adapter that drew its row. It passes each check
 * change to VdsAgent, then to JoinWorksAdapter.onSelectChanged, which updates the selection.
 * convert attaches a new instance every time a row is bound.
 */
package com.cytevia.personal.ui.action.join;

import android.widget.CompoundButton;

import com.cytevia.personal.model.domain.UserActionWorksBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final ActionJoinFragment.JoinWorksAdapter adapter;
    private final UserActionWorksBean.ListBean bean;

    CheckChangeListener(ActionJoinFragment.JoinWorksAdapter adapter, UserActionWorksBean.ListBean bean) {
      this.adapter = adapter;
      this.bean = bean;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
      VdsAgent.onCheckedChanged(this, compoundButton, b);
      adapter.onSelectChanged(bean, compoundButton, b);
    }
  }
