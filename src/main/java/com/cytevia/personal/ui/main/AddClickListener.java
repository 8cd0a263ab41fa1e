/*
 * Forwards each click on a view to MainActivity.onAddClick, first passing the listener and the
 * view to VdsAgent.onClick.
 */
package com.cytevia.personal.ui.main;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AddClickListener implements View.OnClickListener {
  /**
   * Set once at construction, so every click reaches the activity that created this listener.
   */
  private final MainActivity activity;

  AddClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    activity.onAddClick(view);
  }
}
