/*
 * Click listener for the banner image: it reports the click to VdsAgent first, then hands the view
 * to SplashActivity.onBannerClick.
 */
package com.cytevia.personal.ui.splash;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class BannerClickListener implements View.OnClickListener {
  private final SplashActivity activity;

  BannerClickListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    activity.onBannerClick(view);
  }
}
