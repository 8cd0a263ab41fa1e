/*
 * Binds the six views of CoverActivity's layout into its annotated fields and clears them again.
 * The constructor looks up each id under source and casts it to its type. unbind nulls the fields
 * and drops the activity reference, so it can only run once.
 */
package com.cytevia.personal.ui.edit.cover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class CoverActivity_ViewBinding implements Unbinder {
  private CoverActivity target;

  @UiThread
  public CoverActivity_ViewBinding(CoverActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type; the
    // description string names the field in that error.
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.ivInnerCover = Utils.findRequiredViewAsType(source, R.id.iv_inner_cover, "field 'ivInnerCover'", ImageView.class);
    target.tvChangeInnerCover = Utils.findRequiredViewAsType(source, R.id.tv_change_inner_cover, "field 'tvChangeInnerCover'", TextView.class);
    target.ivShareCover = Utils.findRequiredViewAsType(source, R.id.iv_share_cover, "field 'ivShareCover'", ImageView.class);
    target.tvChangeShareCover = Utils.findRequiredViewAsType(source, R.id.tv_change_share_cover, "field 'tvChangeShareCover'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoverActivity target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCancel = null;
    target.tvSave = null;
    target.ivInnerCover = null;
    target.tvChangeInnerCover = null;
    target.ivShareCover = null;
    target.tvChangeShareCover = null;
  }
}
