/*
 * Looks up the three views CardsFragment uses in its inflated layout, stores them in its fields,
 * and clears them again on unbind.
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

public class CardsFragment_ViewBinding<T extends CardsFragment> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread. Each lookup throws if the id is missing from source, and the typed
   * lookups also check the view's class.
   */
  @UiThread
  public CardsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.rvCards = Utils.findRequiredViewAsType(source, R.id.rv_cards, "field 'rvCards'", RecyclerView.class);
    target.llNoContent = Utils.findRequiredView(source, R.id.ll_no_content, "field 'llNoContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.srl = null;
    target.rvCards = null;
    target.llNoContent = null;

    this.target = null;
  }
}
