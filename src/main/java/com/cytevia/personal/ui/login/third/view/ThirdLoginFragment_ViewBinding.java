/*
 * Connects the three buttons of a ThirdLoginFragment to its onClick method. The constructor finds
 * each required view by ID, keeps it in a field and gives it a debouncing listener that forwards
 * the clicked view. unbind removes the listeners, drops the references and throws if it is called
 * a second time.
 */
package com.cytevia.personal.ui.login.third.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class ThirdLoginFragment_ViewBinding<T extends ThirdLoginFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can clear the listener on each view.
   */
  private View qqLoginView;

  private View wxLoginView;

  private View cancelView;

  @UiThread
  public ThirdLoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.third_qq_login, "method 'onClick'");
    qqLoginView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap reaches onClick once instead of, for example, sending two login
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_wx_login, "method 'onClick'");
    wxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_login_cancel, "method 'onClick'");
    cancelView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    wxLoginView.setOnClickListener(null);
    wxLoginView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
