/*
 * Click listener for the privacy guide's close button. Each click is first passed to VdsAgent,
 * then forwarded to onCloseClick, which dismisses the dialog.
 */
package com.cytevia.personal.ui.user;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PrivacySettingGuideClickListener implements View.OnClickListener {
  private final PrivacySettingGuideDialogFragment fragment;

  PrivacySettingGuideClickListener(PrivacySettingGuideDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    fragment.onCloseClick(view);
  }
}
