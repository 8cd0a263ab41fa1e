/*
 * Confirm-button handler for the discard-edits dialog: it reports the click to VdsAgent, then
 * calls VideoActivity.discardEditsAndExit, which leaves the screen without the unsaved-changes
 * check.
 */
package com.cytevia.personal.ui.edit.video;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DiscardDialogListener implements DialogInterface.OnClickListener {
  private final VideoActivity activity;

  DiscardDialogListener(VideoActivity activity) {
    this.activity = activity;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this,dialog,which);
    activity.discardEditsAndExit(dialog, which);
  }
}
