/*
 * Binds a LoginFragment to its layout: the constructor fills the fragment's five view fields and
 * attaches click listeners to the cancel view and the two tab views, all routed to
 * LoginFragment.onClick. The three clickable views are kept in fields here so that unbind() can
 * detach their listeners. unbind() then clears both the fragment's fields and these references.
 */
package com.cytevia.personal.ui.login.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.CustomViewPager;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View loginCancelView;

  private View phoneLoginView;

  private View cyteviaLoginView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.mPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", CustomViewPager.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_login_text, "field 'phoneText'", TextView.class);
    target.phoneLine = Utils.findRequiredViewAsType(source, R.id.phone_login_line, "field 'phoneLine'", TextView.class);
    target.cyteviaText = Utils.findRequiredViewAsType(source, R.id.cytevia_login_text, "field 'cyteviaText'", TextView.class);
    target.cyteviaLine = Utils.findRequiredViewAsType(source, R.id.cytevia_login_line, "field 'cyteviaLine'", TextView.class);
    // findRequiredView fails with an exception if the id is missing. The debouncing listener drops
    // rapid repeat clicks before it forwards the clicked view, whose id onClick switches on.
    view = Utils.findRequiredView(source, R.id.login_cancel, "method 'onClick'");
    loginCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_login, "method 'onClick'");
    phoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cytevia_login, "method 'onClick'");
    cyteviaLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // target is cleared first, so a second unbind() throws instead of acting on views that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.phoneText = null;
    target.phoneLine = null;
    target.cyteviaText = null;
    target.cyteviaLine = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so after
    // unbinding the views no longer reference it.
    loginCancelView.setOnClickListener(null);
    loginCancelView = null;
    phoneLoginView.setOnClickListener(null);
    phoneLoginView = null;
    cyteviaLoginView.setOnClickListener(null);
    cyteviaLoginView = null;
  }
}
