/*
 * Binds the swipe layout, the list, the no-content and no-network placeholders, and the retry view
 * of a LongPageFragment, then sets them all back to null on unbind. Only srl and rvCards are
 * checked against a type. The other three are plain Views, and LongPageFragment only sets
 * visibility or click listeners on them.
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

public class LongPageFragment_ViewBinding<T extends LongPageFragment> implements Unbinder {
  protected T target;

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
    // A repeated unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.srl = null;
    target.rvCards = null;
    target.llNoContent = null;
    target.llNoNetWork = null;
    target.tvNoNetwork = null;

    this.target = null;
  }
}
