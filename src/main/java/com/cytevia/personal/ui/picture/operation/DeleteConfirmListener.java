/*
 * Positive-button handler for the delete dialog: it reports the click to VdsAgent, then hands the
 * dialog and button index to the activity's confirmDelete.
 */
package com.cytevia.personal.ui.picture.operation;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
  private final OperationPicActivity activity;

  DeleteConfirmListener(OperationPicActivity activity) {
    this.activity = activity;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    activity.confirmDelete(dialog, which);
  }
}
