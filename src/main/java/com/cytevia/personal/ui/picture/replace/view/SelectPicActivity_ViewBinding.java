/*
 * Binds the activity's radio group and pager by id, and wires the cancel button to the activity's
 * onClick through a debouncing listener. The button is kept so unbind can detach its listener and
 * release the view along with the fields.
 */
package com.cytevia.personal.ui.picture.replace.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.CustomViewPager;

public class SelectPicActivity_ViewBinding<T extends SelectPicActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener it set.
   */
  private View viewCancelBtn;

  @UiThread
  public SelectPicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rg = Utils.findRequiredViewAsType(source, R.id.rg_picture_tab, "field 'rg'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", CustomViewPager.class);
    // The description names the method the view is bound to, for the error raised if the view is
    // missing.
    View view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
    viewCancelBtn = view;
    // DebouncingOnClickListener forwards the click to onClick, ignoring further clicks that arrive
    // too close after one it accepted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rg = null;
    target.mViewPager = null;

    // Detaching the listener stops it from calling onClick on an activity whose bindings are
    // cleared.
    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;

    this.target = null;
  }
}
