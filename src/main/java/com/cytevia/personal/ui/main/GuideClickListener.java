/*
 * Routes view clicks to EditGuideDialogFragment.onGuideClick after passing them to
 * VdsAgent.onClick. The fragment is fixed when the listener is built.
 */
package com.cytevia.personal.ui.main;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GuideClickListener implements View.OnClickListener {
  private final EditGuideDialogFragment fragment;

  GuideClickListener(EditGuideDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    fragment.onGuideClick(view);
  }
}
