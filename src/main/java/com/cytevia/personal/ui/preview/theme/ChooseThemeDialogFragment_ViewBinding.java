/*
 * Wires the three dialog views to the fragment's annotated fields on construction and nulls them
 * on unbind. Each lookup fails with an exception if the layout lacks the id or the view has a
 * different type.
 */
package com.cytevia.personal.ui.preview.theme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

/**
 * Holds the target only until unbind, which releases the view references.
 */
public class ChooseThemeDialogFragment_ViewBinding implements Unbinder {
  private ChooseThemeDialogFragment target;

  @UiThread
  public ChooseThemeDialogFragment_ViewBinding(ChooseThemeDialogFragment target, View source) {
    this.target = target;

    target.rvThemes = Utils.findRequiredViewAsType(source, R.id.rv_themes, "field 'rvThemes'", RecyclerView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseThemeDialogFragment target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvThemes = null;
    target.ivCancel = null;
    target.ivSave = null;
  }
}
