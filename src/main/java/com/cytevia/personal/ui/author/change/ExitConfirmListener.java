/*
 * Forwards the positive button of the exit confirmation alert to the fragment's onExitConfirmed.
 * It first reports the click to the GrowingIO agent, and keeps the fragment reference for the
 * alert's lifetime.
 */
package com.cytevia.personal.ui.author.change;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
  private final ChangeColumnDialogFragment fragment;

  ExitConfirmListener(ChangeColumnDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    fragment.onExitConfirmed(dialog, which);
  }
}
