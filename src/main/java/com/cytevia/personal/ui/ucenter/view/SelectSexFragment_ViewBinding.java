/*
 * ButterKnife binding for SelectSexFragment. The constructor finds the two radio buttons and the
 * back view, stores the buttons in the fragment's fields, and sends clicks on all three views to
 * target.onClick through debouncing listeners. unbind clears the fragment's fields, detaches each
 * listener and drops the target, so a later unbind throws.
 */
package com.cytevia.personal.ui.ucenter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class SelectSexFragment_ViewBinding<T extends SelectSexFragment> implements Unbinder {
  protected T target;

  private View boyView;

  private View girlView;

  /**
   * The back view has no field in the fragment; it is kept here only so unbind can detach its
   * listener.
   */
  private View backView;

  @UiThread
  public SelectSexFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each radio button is both a bound field and a click source, so one lookup feeds both
    // castView and the listener. castView fails with the given description if the view is not a
    // RadioButton.
    view = Utils.findRequiredView(source, R.id.boy_wrapper, "field 'boyText' and method 'onClick'");
    target.boyText = Utils.castView(view, R.id.boy_wrapper, "field 'boyText'", RadioButton.class);
    boyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.girl_wrapper, "field 'girlText' and method 'onClick'");
    target.girlText = Utils.castView(view, R.id.girl_wrapper, "field 'girlText'", RadioButton.class);
    girlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_back, "method 'onClick'");
    backView = view;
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

    target.boyText = null;
    target.girlText = null;

    boyView.setOnClickListener(null);
    boyView = null;
    girlView.setOnClickListener(null);
    girlView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
