/*
 * Butter Knife binding for AboutActivity that finds appVersion and nine clickable views by id.
 * Each clickable view gets a debouncing listener that forwards to the activity's single onClick,
 * and is kept in a field so unbind can remove that listener. unbind clears the activity's field,
 * detaches every listener, drops the references and the target, and a second call throws
 * IllegalStateException.
 */
package com.cytevia.personal.ui.about.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  /**
   * Views whose click listeners must be removed in unbind.
   */
  private View checkUpdateView;
  private View followEqxView;
  private View servicePhoneView;
  private View feedbackView;
  private View shareFriendView;
  private View givePraiseView;
  private View qqGroupView;
  private View appInfoView;

  private View ivBackView;
  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
    View view;
    // findRequiredView throws if the layout lacks this id, so every listed view, including
    // share_friend, must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.check_update, "method 'onClick'");
    checkUpdateView=view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every view routes to the same onClick, which switches on the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_eqx, "method 'onClick'");
    followEqxView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_phone, "method 'onClick'");
    servicePhoneView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_text, "method 'onClick'");
    feedbackView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_friend, "method 'onClick'");
    shareFriendView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.give_praise, "method 'onClick'");
    givePraiseView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_group, "method 'onClick'");
    qqGroupView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_info, "method 'onClick'");
    appInfoView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after everything has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appVersion = null;

    // Removing each listener before dropping the view stops later clicks from reaching the
    // activity after unbind.
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    followEqxView.setOnClickListener(null);
    followEqxView = null;
    servicePhoneView.setOnClickListener(null);
    servicePhoneView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    shareFriendView.setOnClickListener(null);
    shareFriendView = null;
    givePraiseView.setOnClickListener(null);
    givePraiseView = null;
    qqGroupView.setOnClickListener(null);
    qqGroupView = null;
    appInfoView.setOnClickListener(null);
    appInfoView = null;
    ivBackView.setOnClickListener(null);
    ivBackView=null;
    // Cleared last, so the null check at the top marks the binding as already unbound.
    this.target = null;
  }
}
