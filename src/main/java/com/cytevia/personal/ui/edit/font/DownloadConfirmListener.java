/*
 * Forwards the positive button of the non-Wifi download prompt to FontFragment: each click is
 * first passed to VdsAgent, then handed with its font, dialog and button index to
 * onDownloadConfirmed, which starts the download.
 */
package com.cytevia.personal.ui.edit.font;

import android.content.DialogInterface;

import com.cytevia.personal.model.domain.Font;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
  private final FontFragment fragment;

  private final Font font;

  DownloadConfirmListener(FontFragment fragment, Font font) {
    this.fragment = fragment;
    this.font = font;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    fragment.onDownloadConfirmed(font, dialog, which);
  }
}
