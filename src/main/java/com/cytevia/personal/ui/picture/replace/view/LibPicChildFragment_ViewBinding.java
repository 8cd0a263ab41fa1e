/*
 * Looks up LibPicChildFragment's refresh layout, grid and view stub in the inflated view and puts
 * them into its fields, then clears those fields on unbind.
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

/**
 * 自动生成的代码，主要用来找到对应的id的view赋值给成员变量
 */
public class LibPicChildFragment_ViewBinding<T extends LibPicChildFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LibPicChildFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type, so
        // a layout change fails here at bind time.
        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'pullToRefreshLayout'", SwipeRefreshLayout.class);
        target.gv_order = Utils.findRequiredViewAsType(source, R.id.pic_grid, "field 'gv_order'", RecyclerView.class);
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.stub, "field 'viewStub'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled on the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Dropping the view references lets the fragment outlive its view without holding on to
        // it.
        target.pullToRefreshLayout = null;
        target.gv_order = null;
        target.viewStub = null;

        this.target = null;
    }
}
