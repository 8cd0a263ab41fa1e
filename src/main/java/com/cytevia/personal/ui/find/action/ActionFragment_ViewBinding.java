/*
 * Binds ActionFragment's four views from an inflated layout by id and clears them again on unbind.
 */
package com.cytevia.personal.ui.find.action;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class ActionFragment_ViewBinding implements Unbinder {
    private ActionFragment target;

    /**
     * Each lookup names the target field, so the error raised for an absent or wrongly typed view
     * says which field failed. llNoNetWork is taken as a plain View, and the others are cast to
     * their declared types.
     */
    @UiThread
    public ActionFragment_ViewBinding(ActionFragment target, View source) {
        this.target = target;
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.action_srl, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.action_rv, "field 'recyclerView'", RecyclerView.class);
        target.llNoNetWork = Utils.findRequiredView(source, R.id.action_no_network, "field 'llNoNetWork'");
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.action_loading, "field 'loadingLayout'", FrameLayout.class);
    }

    /**
     * Only one call is allowed: a second call finds target already null and throws. Clearing the
     * fields lets the fragment drop its view references.
     */
    @Override
    @CallSuper
    public void unbind() {
        ActionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.llNoNetWork = null;
        target.loadingLayout = null;
    }
}
