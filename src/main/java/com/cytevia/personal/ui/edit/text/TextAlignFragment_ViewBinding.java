/*
 * Copies TextAlignFragment's left, center and right icons from the given root view into its
 * fields. Each lookup throws when its id is missing or its view is not an ImageView. unbind nulls
 * the three fields and may run only once.
 */
package com.cytevia.personal.ui.edit.text;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

/**
 * Binds the three alignment icons of TextAlignFragment.
 */
public class TextAlignFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second call to unbind throws.
   */
  private TextAlignFragment target;

  @UiThread
  public TextAlignFragment_ViewBinding(TextAlignFragment target, View source) {
    this.target = target;

    target.ivAlignLeft = Utils.findRequiredViewAsType(source, R.id.iv_align_left, "field 'ivAlignLeft'", ImageView.class);
    target.ivAlignCenter = Utils.findRequiredViewAsType(source, R.id.iv_align_center, "field 'ivAlignCenter'", ImageView.class);
    target.ivAlignRight = Utils.findRequiredViewAsType(source, R.id.iv_align_right, "field 'ivAlignRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextAlignFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the icons are cleared through the local copy.
    this.target = null;

    target.ivAlignLeft = null;
    target.ivAlignCenter = null;
    target.ivAlignRight = null;
  }
}
