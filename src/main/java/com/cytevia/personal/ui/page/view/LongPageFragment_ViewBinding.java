/*
 * Looks up the five views LongPageFragment uses, including the no-network view and its retry text,
 * stores them in its fields, and clears them on unbind.
 */
package com.cytevia.personal.ui.page.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class LongPageFragment_ViewBinding<T extends LongPageFragment> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread. Each lookup throws if the id is missing from source, and srl and
   * rvCards are also checked against their class.
   */
  @UiThread
  public LongPageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.rvCards = Utils.findRequiredViewAsType(source, R.id.rv_cards, "field 'rvCards'", RecyclerView.class);
    target.llNoContent = Utils.findRequiredView(source, R.id.ll_no_content, "field 'llNoContent'");
    target.llNoNetWork = Utils.findRequiredView(source, R.id.ll_no_network, "field 'llNoNetWork'");
    target.tvNoNetwork = Utils.findRequiredView(source, R.id.tv_no_network, "field 'tvNoNetwork'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.srl = null;
    target.rvCards = null;
    target.llNoContent = null;
    target.llNoNetWork = null;
    target.tvNoNetwork = null;

    // Clearing target last is what makes a repeated unbind fail.
    this.target = null;
  }
}
