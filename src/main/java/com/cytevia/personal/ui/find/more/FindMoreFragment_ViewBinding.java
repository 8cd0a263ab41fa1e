/*
 * Finds the fragment's four views on construction and assigns them to its fields. It also routes
 * clicks on the retry panel and the back button to FindMoreFragment.onClick through debouncing
 * listeners. unbind reverses all of this and may be called only once per binding.
 */
package com.cytevia.personal.ui.find.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class FindMoreFragment_ViewBinding<T extends FindMoreFragment> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131624137;

  private View view2131624361;

  @UiThread
  public FindMoreFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a layout missing one of these ids fails here instead of leaving a
    // field null.
    view = Utils.findRequiredView(source, R.id.ll_no_network, "field 'llNoNetWork' and method 'onClick'");
    target.llNoNetWork = view;
    view2131624137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.find_more_srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.find_more_rv, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.find_more_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.find_more_back, "method 'onClick'");
    view2131624361 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llNoNetWork = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.title = null;

    view2131624137.setOnClickListener(null);
    view2131624137 = null;
    view2131624361.setOnClickListener(null);
    view2131624361 = null;

    // Clearing target last makes a second unbind call reach the exception above.
    this.target = null;
  }
}
