/*
 * Binds the swipe layout, the grid RecyclerView and the placeholder view of a CardsFragment from
 * its root view, and sets them back to null on unbind. srl and rvCards are type-checked, while
 * llNoContent is taken as a plain View.
 */
package com.cytevia.personal.ui.page;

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
    // Calling unbind twice throws, because target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.srl = null;
    target.rvCards = null;
    target.llNoContent = null;

    this.target = null;
  }
}
