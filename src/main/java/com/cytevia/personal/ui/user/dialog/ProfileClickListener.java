/*
 * Forwards a click on the dialog's check button to UserInfoDialogFragment.onCheckClick, after
 * first passing the listener and view to VdsAgent.onClick.
 */
package com.cytevia.personal.ui.user.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ProfileClickListener implements android.view.View.OnClickListener {
  private final UserInfoDialogFragment fragment;

  ProfileClickListener(UserInfoDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    fragment.onCheckClick(view);
  }
}
