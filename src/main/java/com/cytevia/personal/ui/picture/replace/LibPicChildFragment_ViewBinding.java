/*
 * Assigns the refresh layout, grid and view stub fields of LibPicChildFragment from views found by
 * id, and nulls them on unbind.
 */
package com.cytevia.personal.ui.picture.replace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class LibPicChildFragment_ViewBinding implements Unbinder {
  private LibPicChildFragment target;

  @UiThread
  public LibPicChildFragment_ViewBinding(LibPicChildFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'pullToRefreshLayout'", SwipeRefreshLayout.class);
    target.gv_order = Utils.findRequiredViewAsType(source, R.id.pic_grid, "field 'gv_order'", RecyclerView.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.stub, "field 'viewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibPicChildFragment target = this.target;
    // A second unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshLayout = null;
    target.gv_order = null;
    target.viewStub = null;
  }
}
