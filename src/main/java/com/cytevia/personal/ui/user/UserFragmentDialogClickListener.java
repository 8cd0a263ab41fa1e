/*
 * Dialog button listener for UserFragment. It passes the click to VdsAgent, then hands the dialog
 * and the which value to onPickImageChosen.
 */
package com.cytevia.personal.ui.user;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UserFragmentDialogClickListener implements DialogInterface.OnClickListener {
  private final UserFragment fragment;

  UserFragmentDialogClickListener(UserFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    fragment.onPickImageChosen(dialog, which);
  }
}
