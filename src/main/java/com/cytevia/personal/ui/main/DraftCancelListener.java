/*
 * Dialog button listener with no state that passes each click to VdsAgent.onClick and then to the
 * static MainActivity.dismissDraftDialog, along with the dialog and the button index.
 */
package com.cytevia.personal.ui.main;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DraftCancelListener implements DialogInterface.OnClickListener {
  /**
   * Shared single instance. The class has no fields, so one object can serve every dialog, and the
   * private constructor keeps callers on this instance.
   */
  static final DialogInterface.OnClickListener listener = new DraftCancelListener();

  private DraftCancelListener() {
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    MainActivity.dismissDraftDialog(dialog, which);
  }
}
