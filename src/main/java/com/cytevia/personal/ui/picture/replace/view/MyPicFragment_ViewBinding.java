/*
 * Binds the fragment's refresh layout, grid and empty-view stub by id from the given root view,
 * and clears those fields again on unbind. Any view that is missing or has the wrong type makes
 * the constructor fail at once instead of leaving a null field.
 */
package com.cytevia.personal.ui.picture.replace.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class MyPicFragment_ViewBinding<T extends MyPicFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyPicFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the view cannot be found or cast.
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'pullToRefreshLayout'", SwipeRefreshLayout.class);
    target.gv_order = Utils.findRequiredViewAsType(source, R.id.pic_grid, "field 'gv_order'", RecyclerView.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.stub, "field 'viewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshLayout = null;
    target.gv_order = null;
    target.viewStub = null;

    this.target = null;
  }
}
