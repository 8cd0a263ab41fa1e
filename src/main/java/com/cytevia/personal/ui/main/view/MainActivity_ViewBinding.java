/*
 * Binds and releases MainActivity's six view fields. The constructor looks up each view by id in
 * source and casts it, throwing if a view is missing or of the wrong type. unbind clears those
 * fields and the target reference.
 */
package com.cytevia.personal.ui.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.CustomViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string is put into the exception message so that a failure names the field
    // that could not be bound.
    target.createButton = Utils.findRequiredViewAsType(source, R.id.create_btn, "field 'createButton'", RadioButton.class);
    target.mySelfButton = Utils.findRequiredViewAsType(source, R.id.my_self, "field 'mySelfButton'", RadioButton.class);
    target.mMyselfRedImg = Utils.findRequiredViewAsType(source, R.id.my_self_red_dot_img, "field 'mMyselfRedImg'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mViewPager'", CustomViewPager.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.ibAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ibAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so a second unbind call throws here instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.createButton = null;
    target.mySelfButton = null;
    target.mMyselfRedImg = null;
    target.mViewPager = null;
    target.fab = null;
    target.ibAdd = null;

    this.target = null;
  }
}
