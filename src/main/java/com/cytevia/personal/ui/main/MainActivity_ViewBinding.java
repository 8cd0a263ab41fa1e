/*
 * Butter Knife binding for MainActivity. The constructor looks up eight views in the source view
 * by id and assigns them to the activity's fields. unbind sets those fields back to null and drops
 * the activity reference. The constructor can only run once the layout holding these ids is
 * available in source, and unbind is valid only once per binding.
 */
package com.cytevia.personal.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.CustomViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view has a different type, so a
    // layout that drops or changes any of these views fails here, at bind time.
    target.rbSelection = Utils.findRequiredViewAsType(source, R.id.rb_selection, "field 'rbSelection'", RadioButton.class);
    target.rbMine = Utils.findRequiredViewAsType(source, R.id.rb_mine, "field 'rbMine'", RadioButton.class);
    target.rbFind = Utils.findRequiredViewAsType(source, R.id.rb_find, "field 'rbFind'", RadioButton.class);
    target.rbMessage = Utils.findRequiredViewAsType(source, R.id.rb_message, "field 'rbMessage'", RadioButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mViewPager'", CustomViewPager.class);
    target.ibAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ibAdd'", ImageView.class);
    target.tvMesasgeDot = Utils.findRequiredViewAsType(source, R.id.tv_message_dot, "field 'tvMesasgeDot'", TextView.class);
    target.tvAuthorDot = Utils.findRequiredViewAsType(source, R.id.tv_author_dot, "field 'tvAuthorDot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The first unbind clears target, so a second call fails fast here instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbSelection = null;
    target.rbMine = null;
    target.rbFind = null;
    target.rbMessage = null;
    target.mViewPager = null;
    target.ibAdd = null;
    target.tvMesasgeDot = null;
    target.tvAuthorDot = null;
  }
}
