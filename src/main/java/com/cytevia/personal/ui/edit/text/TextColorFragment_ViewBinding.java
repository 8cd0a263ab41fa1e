/*
 * Copies TextColorFragment's colour RecyclerView from the given root view into its field, throwing
 * if the id is missing or the view has another type. unbind nulls it and may run only once.
 */
package com.cytevia.personal.ui.edit.text;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

/**
 * Binds the colour list of TextColorFragment.
 */
public class TextColorFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a repeated unbind throws.
   */
  private TextColorFragment target;

  @UiThread
  public TextColorFragment_ViewBinding(TextColorFragment target, View source) {
    this.target = target;

    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextColorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvColors = null;
  }
}
