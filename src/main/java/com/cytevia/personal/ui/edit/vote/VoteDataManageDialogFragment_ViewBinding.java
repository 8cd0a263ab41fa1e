/*
 * Assigns the dialog's six view fields from its inflated layout and clears them on unbind. The two
 * text views are checked for type. The four colour swatches are plain View lookups that only
 * require the id to exist. A second unbind throws IllegalStateException because target is already
 * null.
 */
package com.cytevia.personal.ui.edit.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class VoteDataManageDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value means the bindings were already
   * released.
   */
  private VoteDataManageDialogFragment target;

  @UiThread
  public VoteDataManageDialogFragment_ViewBinding(VoteDataManageDialogFragment target,
      View source) {
    this.target = target;

    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.vColor0 = Utils.findRequiredView(source, R.id.v_color0, "field 'vColor0'");
    target.vColor1 = Utils.findRequiredView(source, R.id.v_color1, "field 'vColor1'");
    target.vColor2 = Utils.findRequiredView(source, R.id.v_color2, "field 'vColor2'");
    target.vColor3 = Utils.findRequiredView(source, R.id.v_color3, "field 'vColor3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteDataManageDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSort = null;
    target.tvSave = null;
    target.vColor0 = null;
    target.vColor1 = null;
    target.vColor2 = null;
    target.vColor3 = null;
  }
}
