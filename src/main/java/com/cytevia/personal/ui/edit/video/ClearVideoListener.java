/*
 * Confirm-button handler for the dialog that asks to discard a chosen local video: it reports the
 * click to VdsAgent, then calls VideoActivity.clearVideoUrl with the same dialog and button.
 */
package com.cytevia.personal.ui.edit.video;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ClearVideoListener implements DialogInterface.OnClickListener {
  private final VideoActivity activity;

  ClearVideoListener(VideoActivity activity) {
    this.activity = activity;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this,dialog,which);
    activity.clearVideoUrl(dialog, which);
  }
}
