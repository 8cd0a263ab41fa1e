/*
 * Handles the discard dialog's positive button: it reports the click to the VdsAgent hook, then
 * has the held CoverActivity finish with RESULT_CANCELED through discardEdits.
 */
package com.cytevia.personal.ui.edit.cover;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DiscardListener implements DialogInterface.OnClickListener {
  private final CoverActivity activity;

  DiscardListener(CoverActivity activity) {
    this.activity = activity;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
  VdsAgent.onClick(this, dialog, which);
  activity.discardEdits(dialog, which);
  }
}
