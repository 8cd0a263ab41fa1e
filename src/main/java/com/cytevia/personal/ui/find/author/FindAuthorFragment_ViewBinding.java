/*
 * Connects FindAuthorFragment's fields to its layout views and routes taps on the no-network view
 * to its onClick through a debouncing listener; unbind undoes this once.
 */
package com.cytevia.personal.ui.find.author;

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

public class FindAuthorFragment_ViewBinding<T extends FindAuthorFragment> implements Unbinder {
  protected T target;

  private View noNetworkView;

  /**
   * A missing view, or one of the wrong type, fails here at bind time with the field name in the
   * message.
   */
  @UiThread public FindAuthorFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.findAuthorSrl = Utils.findRequiredViewAsType(source, R.id.find_author_srl, "field 'findAuthorSrl'", SwipeRefreshLayout.class);
    target.findAuthorRv = Utils.findRequiredViewAsType(source, R.id.find_author_rv, "field 'findAuthorRv'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.find_author_no_network, "field 'noNetwork' and method 'onClick'");
    target.noNetwork = Utils.castView(view, R.id.find_author_no_network, "field 'noNetwork'", TextView.class);
    noNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the fragment's view fields and the click listener. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.findAuthorSrl = null;
    target.findAuthorRv = null;
    target.noNetwork = null;

    noNetworkView.setOnClickListener(null);
    noNetworkView = null;

    this.target = null;
  }
}
