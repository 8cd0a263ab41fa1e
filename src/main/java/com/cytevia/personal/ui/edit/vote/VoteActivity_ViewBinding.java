/*
 * Connects the activity's six annotated view fields to the views with matching ids under a root
 * view, and clears them again. The constructor fills each field with Utils.findRequiredViewAsType,
 * which fails when a view is missing or has another type. unbind nulls the fields and may be
 * called only once.
 */
package com.cytevia.personal.ui.edit.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class VoteActivity_ViewBinding implements Unbinder {
  private VoteActivity target;

  @UiThread
  public VoteActivity_ViewBinding(VoteActivity target, View source) {
    this.target = target;

    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvMiddle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'tvMiddle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rvVotes = Utils.findRequiredViewAsType(source, R.id.rv_votes, "field 'rvVotes'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding keeps no reference to the activity afterward.
    this.target = null;

    target.ivCancel = null;
    target.tvSave = null;
    target.tvLeft = null;
    target.tvMiddle = null;
    target.tvRight = null;
    target.rvVotes = null;
  }
}
