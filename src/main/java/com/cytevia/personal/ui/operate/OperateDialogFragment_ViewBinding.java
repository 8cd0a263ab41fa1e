/*
 * Fills the six TextView fields of an OperateDialogFragment from its inflated view and sets them
 * back to null on unbind. Each lookup fails with an error naming the field if the id is missing or
 * the view isn't a TextView.
 */
package com.cytevia.personal.ui.operate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class OperateDialogFragment_ViewBinding<T extends OperateDialogFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OperateDialogFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tvPreview'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing, because target is cleared at the end of the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvEdit = null;
    target.tvPreview = null;
    target.tvShare = null;
    target.tvSetting = null;
    target.tvDelete = null;
    target.tvCancel = null;

    this.target = null;
  }
}
