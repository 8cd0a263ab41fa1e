/*
 * Butter Knife binding for PageFragment. The constructor looks up each bound view id in the given
 * root view and stores the view in the matching fragment field. unbind sets every one of those
 * fields back to null and drops the fragment reference. A second unbind throws instead of running
 * again.
 */
package com.cytevia.personal.ui.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class PageFragment_ViewBinding<T extends PageFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a binding that was already
   * cleared.
   */
  protected T target;

  @UiThread
  public PageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups fail at once with a message naming the field if the id is missing from the
    // layout or the view has the wrong type, instead of failing later on a null field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.rlMobile = Utils.findRequiredViewAsType(source, R.id.rl_mobile, "field 'rlMobile'", RelativeLayout.class);
    target.rlPc = Utils.findRequiredViewAsType(source, R.id.rl_pc, "field 'rlPc'", RelativeLayout.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvPc = Utils.findRequiredViewAsType(source, R.id.tv_pc, "field 'tvPc'", TextView.class);
    target.ivMobileDot = Utils.findRequiredViewAsType(source, R.id.iv_mobile_dot, "field 'ivMobileDot'", ImageView.class);
    target.ivPcDot = Utils.findRequiredViewAsType(source, R.id.iv_pc_dot, "field 'ivPcDot'", ImageView.class);
    // The two bottom lines are stored as plain View fields, so no type check is needed for them.
    target.mobileBottomLine = Utils.findRequiredView(source, R.id.mobile_bottom_line, "field 'mobileBottomLine'");
    target.pcBottomLine = Utils.findRequiredView(source, R.id.pc_bottom_line, "field 'pcBottomLine'");
    target.llNotSignin = Utils.findRequiredViewAsType(source, R.id.ll_not_signin, "field 'llNotSignin'", LinearLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.rlLoadError = Utils.findRequiredViewAsType(source, R.id.rl_load_error, "field 'rlLoadError'", RelativeLayout.class);
    target.iv_scene_search = Utils.findRequiredViewAsType(source, R.id.iv_scene_search, "field 'iv_scene_search'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.viewPager = null;
    target.rlMobile = null;
    target.rlPc = null;
    target.tvMobile = null;
    target.tvPc = null;
    target.ivMobileDot = null;
    target.ivPcDot = null;
    target.mobileBottomLine = null;
    target.pcBottomLine = null;
    target.llNotSignin = null;
    target.tvLogin = null;
    target.rlLoadError = null;
    target.iv_scene_search = null;

    // Clearing the reference makes any later unbind throw and stops this binding from holding on
    // to the fragment.
    this.target = null;
  }
}
