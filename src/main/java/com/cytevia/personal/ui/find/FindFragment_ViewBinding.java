/*
 * Binds FindFragment's views and click handlers to a root view and clears them again. The
 * constructor looks up each required view by id and casts it where a type is needed. Clicks on the
 * search box and on the no-network view go to the fragment's onClick through debouncing listeners.
 * unbind may run only once; it nulls the fields and detaches both listeners.
 */
package com.cytevia.personal.ui.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.WrapContentHeightViewPager;
import com.viewpagerindicator.TabPageIndicator;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  /**
   * Kept so unbind can still remove the click listeners after the fragment's fields are cleared.
   */
  private View viewFindSearch;

  private View viewNoNetwork;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    // The description string becomes part of the exception thrown when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.find_search, "field 'findSearchText' and method 'onClick'");
    target.findSearchText = Utils.castView(view, R.id.find_search, "field 'findSearchText'", TextView.class);
    viewFindSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pager = Utils.findRequiredViewAsType(source, R.id.find_pager, "field 'pager'", WrapContentHeightViewPager.class);
    target.toolbarView = Utils.findRequiredView(source, R.id.find_toolbar, "field 'toolbarView'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.find_indicator, "field 'indicator'", TabPageIndicator.class);
    view = Utils.findRequiredView(source, R.id.ll_no_network, "field 'llNoNetWork' and method 'onClick'");
    target.llNoNetWork = view;
    viewNoNetwork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.findScrollView = Utils.findRequiredViewAsType(source, R.id.find_scroll_view, "field 'findScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findSearchText = null;
    target.pager = null;
    target.toolbarView = null;
    target.indicator = null;
    target.llNoNetWork = null;
    target.findScrollView = null;

    viewFindSearch.setOnClickListener(null);
    viewFindSearch = null;
    viewNoNetwork.setOnClickListener(null);
    viewNoNetwork = null;
  }
}
