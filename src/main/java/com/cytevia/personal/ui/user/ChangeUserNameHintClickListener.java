/*
 * Click listener for the change-user-name hint. It passes each click to VdsAgent, then forwards
 * the view to the fragment's onContentClick, which dismisses the dialog.
 */
package com.cytevia.personal.ui.user;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ChangeUserNameHintClickListener implements View.OnClickListener {
  private final ChangeUserNameHintDialogFragment fragment;

  ChangeUserNameHintClickListener(ChangeUserNameHintDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    fragment.onContentClick(view);
  }
}
