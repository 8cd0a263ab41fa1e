/*
 * Assigns the pager and tab indicator fields of LibPicFragment from views found by id, and clears
 * them on unbind.
 */
package com.cytevia.personal.ui.picture.replace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.viewpagerindicator.TabPageIndicator;

public class LibPicFragment_ViewBinding implements Unbinder {
  private LibPicFragment target;

  @UiThread
  public LibPicFragment_ViewBinding(LibPicFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.id_indicator, "field 'mIndicator'", TabPageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibPicFragment target = this.target;
    // Throws on a second unbind, since the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;
  }
}
