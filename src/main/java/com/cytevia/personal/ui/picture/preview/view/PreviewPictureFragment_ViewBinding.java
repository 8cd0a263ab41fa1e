/*
 * Connects a PreviewPictureFragment to its layout. The constructor finds each required view by id,
 * checks its type and stores it in the fragment's fields, and unbind sets those fields back to
 * null. No click listeners are added here, because the fragment wires its buttons itself in
 * setListener.
 */
package com.cytevia.personal.ui.picture.preview.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class PreviewPictureFragment_ViewBinding<T extends PreviewPictureFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PreviewPictureFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.preview_viewpager, "field 'viewPager'", ViewPager.class);
    target.pageText = Utils.findRequiredViewAsType(source, R.id.preview_percent, "field 'pageText'", TextView.class);
    target.previewBack = Utils.findRequiredViewAsType(source, R.id.rl_priview_pic_back, "field 'previewBack'", ImageView.class);
    target.previewEnsure = Utils.findRequiredViewAsType(source, R.id.rl_select_current_pic, "field 'previewEnsure'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.pageText = null;
    target.previewBack = null;
    target.previewEnsure = null;

    this.target = null;
  }
}
