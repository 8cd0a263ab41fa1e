/*
 * Wires the activity's eight view fields to the inflated layout. The constructor looks up each id
 * in source and assigns it to target, failing if a view is missing or of the wrong type. unbind
 * then nulls the same fields. unbind works once: a second call finds target already null and
 * throws IllegalStateException.
 */
package com.cytevia.personal.ui.edit.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.LoadingView;

public class VoteDataActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. Null afterwards marks the bindings as cleared.
   */
  private VoteDataActivity target;

  @UiThread
  public VoteDataActivity_ViewBinding(VoteDataActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is absent or its view is not
    // the given class.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvManage = Utils.findRequiredViewAsType(source, R.id.tv_manage, "field 'tvManage'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llItems = Utils.findRequiredViewAsType(source, R.id.ll_items, "field 'llItems'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.svBg = Utils.findRequiredViewAsType(source, R.id.sv_bg, "field 'svBg'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later call to unbind fails at the null
    // check.
    this.target = null;

    target.ivBack = null;
    target.tvManage = null;
    target.llContent = null;
    target.llItems = null;
    target.loading = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.svBg = null;
  }
}
