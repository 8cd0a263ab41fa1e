/*
 * Butter Knife binding for MyPicFragment. The constructor finds the refresh layout, the
 * RecyclerView grid and the empty-state ViewStub in the inflated view and assigns them to the
 * fragment's fields. It fails if any is missing or of another type. unbind nulls those fields and
 * the stored target, so a second unbind throws the IllegalStateException below.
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

/**
* 我的图片
*/
public class MyPicFragment_ViewBinding implements Unbinder {
  private MyPicFragment target;

  @UiThread
  public MyPicFragment_ViewBinding(MyPicFragment target, View source) {
    this.target = target;

    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'pullToRefreshLayout'", SwipeRefreshLayout.class);
    target.gv_order = Utils.findRequiredViewAsType(source, R.id.pic_grid, "field 'gv_order'", RecyclerView.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.stub, "field 'viewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshLayout = null;
    target.gv_order = null;
    target.viewStub = null;
  }
}
