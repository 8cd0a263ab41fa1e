/*
 * Sets FindThemeFragment's four view fields from the inflated layout by id, and clears them again
 * on unbind. Every lookup is required, so a missing or wrongly typed view fails at bind time.
 */
package com.cytevia.personal.ui.find.theme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class FindThemeFragment_ViewBinding implements Unbinder {
    private FindThemeFragment target;

    @UiThread
    public FindThemeFragment_ViewBinding(FindThemeFragment target, View source) {
        this.target = target;

        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_cards, "field 'recyclerView'", RecyclerView.class);
        target.llNoNetWork = Utils.findRequiredView(source, R.id.ll_no_network, "field 'llNoNetWork'");
        target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindThemeFragment target = this.target;
        // Unbinding is allowed once. The target is cleared just after this check, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.srl = null;
        target.recyclerView = null;
        target.llNoNetWork = null;
        target.flLoading = null;
    }
}
