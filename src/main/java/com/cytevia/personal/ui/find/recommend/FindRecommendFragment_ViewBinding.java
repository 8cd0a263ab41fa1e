/*
 * Binds FindRecommendFragment's list, no-network, refresh and loading views by id, and clears them
 * on unbind.
 */
package com.cytevia.personal.ui.find.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class FindRecommendFragment_ViewBinding implements Unbinder {
    private FindRecommendFragment target;

    /**
     * Each lookup names the target field for the error raised when a view is absent or of another
     * type. llNoNetWork stays a plain View.
     */
    @UiThread
    public FindRecommendFragment_ViewBinding(FindRecommendFragment target, View source) {
        this.target = target;
        target.rvCards = Utils.findRequiredViewAsType(source, R.id.rv_cards, "field 'rvCards'", RecyclerView.class);
        target.llNoNetWork = Utils.findRequiredView(source, R.id.ll_no_network, "field 'llNoNetWork'");
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
        target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    }

    /**
     * Throws if the bindings were already cleared; otherwise it drops the target and nulls every
     * bound field, so the fragment no longer holds those views.
     */
    @Override
    @CallSuper
    public void unbind() {
        FindRecommendFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvCards = null;
        target.llNoNetWork = null;
        target.srl = null;
        target.flLoading = null;
    }
}
