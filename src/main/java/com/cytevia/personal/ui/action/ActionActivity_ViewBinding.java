/*
 * Connects ActionActivity's annotated fields and its click handler to the inflated layout. The
 * constructor looks up each required view, stores six of them in the activity's fields, and
 * attaches to four clickable views a DebouncingOnClickListener that forwards to target.onClick.
 * Those four views are kept here so that unbind can detach their listeners. unbind then clears the
 * activity's fields and this binding's reference to the activity.
 */
package com.cytevia.personal.ui.action;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.CustomViewPager;

public class ActionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private ActionActivity target;

  /**
   * The four clickable views are held only so unbind can remove their listeners.
   */
  private View viewJoinBtn;

  private View viewBack;

  private View viewInfoLayout;

  private View viewWorksLayout;

  @UiThread
  public ActionActivity_ViewBinding(final ActionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
    // type, and the quoted text names the field in that error.
    target.actionInfoLine = Utils.findRequiredViewAsType(source, R.id.action_info_line, "field 'actionInfoLine'", TextView.class);
    target.actionInfoTitle = Utils.findRequiredViewAsType(source, R.id.action_info_title, "field 'actionInfoTitle'", TextView.class);
    target.actionWorksLine = Utils.findRequiredViewAsType(source, R.id.action_works_line, "field 'actionWorksLine'", TextView.class);
    target.actionWorksTitle = Utils.findRequiredViewAsType(source, R.id.action_works_title, "field 'actionWorksTitle'", TextView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.action_pager, "field 'mPager'", CustomViewPager.class);
    // The join button is both a bound field and a click target, so it is found once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.action_join_btn, "field 'joinBtn' and method 'onClick'");
    target.joinBtn = Utils.castView(view, R.id.action_join_btn, "field 'joinBtn'", TextView.class);
    viewJoinBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_info_layout, "method 'onClick'");
    viewInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_works_layout, "method 'onClick'");
    viewWorksLayout = view;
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
    ActionActivity target = this.target;
    // A second unbind call fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionInfoLine = null;
    target.actionInfoTitle = null;
    target.actionWorksLine = null;
    target.actionWorksTitle = null;
    target.mPager = null;
    target.joinBtn = null;

    // Detaching the listeners drops their references to the activity held through target.
    viewJoinBtn.setOnClickListener(null);
    viewJoinBtn = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewInfoLayout.setOnClickListener(null);
    viewInfoLayout = null;
    viewWorksLayout.setOnClickListener(null);
    viewWorksLayout = null;
  }
}
