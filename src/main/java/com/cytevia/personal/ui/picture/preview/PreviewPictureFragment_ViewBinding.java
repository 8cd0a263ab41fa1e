/*
 * Binds the preview fragment's four view fields to views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package com.cytevia.personal.ui.picture.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class PreviewPictureFragment_ViewBinding implements Unbinder {
  private PreviewPictureFragment target;

  @UiThread
  public PreviewPictureFragment_ViewBinding(PreviewPictureFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or a view of the wrong type throws rather than
    // leaving the field null.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.preview_viewpager, "field 'viewPager'", ViewPager.class);
    target.pageText = Utils.findRequiredViewAsType(source, R.id.preview_percent, "field 'pageText'", TextView.class);
    target.previewBack = Utils.findRequiredViewAsType(source, R.id.rl_priview_pic_back, "field 'previewBack'", TextView.class);
    target.previewEnsure = Utils.findRequiredViewAsType(source, R.id.rl_select_current_pic, "field 'previewEnsure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewPictureFragment target = this.target;
    // Unbinding twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pageText = null;
    target.previewBack = null;
    target.previewEnsure = null;
  }
}
