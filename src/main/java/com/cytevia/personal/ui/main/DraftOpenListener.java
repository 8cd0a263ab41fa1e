/*
 * Dialog button listener that captures a MainActivity and a CacheEntry when it is built. On click
 * it passes the click to VdsAgent.onClick, then calls activity.openDraft with that entry, the
 * dialog and the button index.
 */
package com.cytevia.personal.ui.main;

import android.content.DialogInterface;

import com.cytevia.personal.CacheEntry;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DraftOpenListener implements DialogInterface.OnClickListener {
  private final MainActivity activity;

  /**
   * Fixed at construction, so a dialog showing a different draft needs its own listener holding
   * that draft's entry.
   */
  private final CacheEntry data;

  DraftOpenListener(MainActivity activity, CacheEntry data) {
    this.activity = activity;
    this.data = data;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    activity.openDraft(data, dialog, which);
  }
}
