/*
 * Binds SplashActivity's @BindView fields to views found by id in the source view and reads the
 * jump_txt string. findRequiredViewAsType fails if a view is missing or has another type. unbind
 * clears the view fields and the stored target.
 */
package com.cytevia.personal.ui.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    target.bannerAd = Utils.findRequiredViewAsType(source, R.id.banner_ad, "field 'bannerAd'", RelativeLayout.class);
    target.gdtAd = Utils.findRequiredViewAsType(source, R.id.splash_gdt_ad, "field 'gdtAd'", ViewGroup.class);
    target.googleAd = Utils.findRequiredViewAsType(source, R.id.splash_google_ad, "field 'googleAd'", FrameLayout.class);
    target.jumpStr = source.getContext().getResources().getString(R.string.jump_txt);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A null target means unbind already ran, so a second call throws; the string field is left as
    // it is.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBanner = null;
    target.tvSkip = null;
    target.bannerAd = null;
    target.gdtAd = null;
    target.googleAd = null;
  }
}
