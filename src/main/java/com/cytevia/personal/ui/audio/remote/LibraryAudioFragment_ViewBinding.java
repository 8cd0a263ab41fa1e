/*
 * Stores the tab_indicator and pager views from the inflated layout into LibraryAudioFragment's
 * tabIndicator and pager fields. Each lookup fails at once if its view is missing or has another
 * type. unbind clears both fields and throws IllegalStateException on a second call.
 */
package com.cytevia.personal.ui.audio.remote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.viewpagerindicator.TabPageIndicator;

public class LibraryAudioFragment_ViewBinding implements Unbinder {
  private LibraryAudioFragment target;

  @UiThread
  public LibraryAudioFragment_ViewBinding(LibraryAudioFragment target, View source) {
    this.target = target;

    target.tabIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'tabIndicator'", TabPageIndicator.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryAudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields are cleared, so the fragment holds no view references after unbind.
    target.tabIndicator = null;
    target.pager = null;
  }
}
