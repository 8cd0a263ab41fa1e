/*
 * Connects FindChildFragment's four view fields to the views with the matching ids under the given
 * root view, and clears them again on unbind. Each lookup is required, so a missing view or one of
 * the wrong type fails in the constructor rather than later.
 */
package com.cytevia.personal.ui.find.child;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class FindChildFragment_ViewBinding<T extends FindChildFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FindChildFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvCards = Utils.findRequiredViewAsType(source, R.id.rv_cards, "field 'rvCards'", RecyclerView.class);
    target.llNoNetWork = Utils.findRequiredView(source, R.id.ll_no_network, "field 'llNoNetWork'");
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears the target, so any later call is rejected instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvCards = null;
    target.llNoNetWork = null;
    target.srl = null;
    target.flLoading = null;

    this.target = null;
  }
}
