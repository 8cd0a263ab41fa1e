/*
 * Assigns the fragment's three view fields from views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package com.cytevia.personal.ui.author.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.LoadingView;

public class RecommendAuthorFragment_ViewBinding implements Unbinder {
  private RecommendAuthorFragment target;

  @UiThread
  public RecommendAuthorFragment_ViewBinding(RecommendAuthorFragment target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing or wrongly typed view fails here instead of
    // later.
    target.findAuthorSrl = Utils.findRequiredViewAsType(source, R.id.find_author_srl, "field 'findAuthorSrl'", SwipeRefreshLayout.class);
    target.findAuthorRv = Utils.findRequiredViewAsType(source, R.id.find_author_rv, "field 'findAuthorRv'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAuthorFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findAuthorSrl = null;
    target.findAuthorRv = null;
    target.loading = null;
  }
}
