/*
 * Fills the fragment's three view fields from the inflated layout by id, failing when a view is
 * missing or has the wrong type, and nulls them again on unbind. unbind works once only: the
 * fragment reference is cleared first, so a second call throws IllegalStateException.
 */
package com.cytevia.personal.ui.search.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class SearchWorkFragment_ViewBinding implements Unbinder {
  private SearchWorkFragment fragment;

  @UiThread
  public SearchWorkFragment_ViewBinding(SearchWorkFragment fragment, View source) {
    this.fragment = fragment;

    fragment.tvSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'tvSearchResult'", TextView.class);
    fragment.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    fragment.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchWorkFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.tvSearchResult = null;
    fragment.rvSearch = null;
    fragment.rvRecommend = null;
  }
}
