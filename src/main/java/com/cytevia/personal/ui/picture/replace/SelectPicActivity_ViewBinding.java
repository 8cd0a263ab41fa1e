/*
 * Butter Knife binding for SelectPicActivity. The constructor assigns the tab group, title and
 * pager from the inflated view, and wires the cancel button to onClick. It fails when a view is
 * missing or has the wrong type. The cancel button is kept so unbind can remove its listener,
 * which holds the activity, along with clearing the fields. A second unbind throws.
 */
package com.cytevia.personal.ui.picture.replace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.CustomViewPager;

/**
* 更换图片主页
*/
public class SelectPicActivity_ViewBinding implements Unbinder {
  private SelectPicActivity target;

  private View viewCancelBtn;

  @UiThread
  public SelectPicActivity_ViewBinding(final SelectPicActivity target, View source) {
    this.target = target;

    View view;
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg_picture_tab, "field 'rg'", RadioGroup.class);
    target.title = Utils.findRequiredView(source, R.id.select_title, "field 'title'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
    viewCancelBtn = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so finish runs once per press.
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
    SelectPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg = null;
    target.title = null;
    target.mViewPager = null;

    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
  }
}
