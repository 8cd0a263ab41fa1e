/*
 * Binds FontFragment's grid and loading views from the inflated layout and releases them on
 * unbind.
 */
package com.cytevia.personal.ui.edit.font;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.LoadingView;

public class FontFragment_ViewBinding implements Unbinder {
  private FontFragment target;

  @UiThread
  public FontFragment_ViewBinding(FontFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is missing or of another
    // type.
    target.rvFont = Utils.findRequiredViewAsType(source, R.id.rv_font, "field 'rvFont'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw instead of running again.
    this.target = null;

    target.rvFont = null;
    target.loading = null;
  }
}
