/*
 * Click listener for the skip label: it reports the click to VdsAgent first, then hands the view
 * to SplashActivity.onSkipClick.
 */
package com.cytevia.personal.ui.splash;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SkipClickListener implements View.OnClickListener {
  private final SplashActivity activity;

  SkipClickListener( SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    activity.onSkipClick(view);
  }
}
