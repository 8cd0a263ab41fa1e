/*
 * Forwards a button press in the avatar dialog to the user-center activity's avatar handler, after
 * first reporting the click to the VdsAgent tracking hook.
 */
package com.cytevia.personal.ui.user.center;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AvatarDialogClickListener implements DialogInterface.OnClickListener {

  private final UserCenterActivity activity;

  AvatarDialogClickListener(UserCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    activity.onAvatarDialogClick(dialog, which);
  }
}
