/*
 * Connects FollowActivity's bound fields and click handler to the views found in the given source
 * view. Three views (back, no-network, look-around) send clicks through DebouncingOnClickListener
 * to target.onClick, and their references are kept so unbind can detach those listeners. unbind
 * clears the target's fields and listeners once; a second call throws IllegalStateException
 * because target is already null.
 */
package com.cytevia.personal.ui.follow;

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

public class FollowActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private FollowActivity target;

    private View backView;
    private View noNetworkView;
    private View lookAroundView;

    @UiThread
    public FollowActivity_ViewBinding(final FollowActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if a view is missing or of the
        // wrong type, so layout ids and field types must stay in step with FollowActivity.
        target.followTitle = Utils.findRequiredViewAsType(source, R.id.follow_title, "field 'followTitle'", TextView.class);
        target.followRv = Utils.findRequiredViewAsType(source, R.id.follow_rv, "field 'followRv'", RecyclerView.class);
        target.followSrl = Utils.findRequiredViewAsType(source, R.id.follow_srl, "field 'followSrl'", SwipeRefreshLayout.class);
        // follow_no_network is both a bound field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.follow_no_network, "field 'noNetwork' and method 'onClick'");
        target.noNetwork = Utils.castView(view, R.id.follow_no_network, "field 'noNetwork'", TextView.class);
        noNetworkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.followEmptyView = Utils.findRequiredView(source, R.id.follow_empty, "field 'followEmptyView'");
        view = Utils.findRequiredView(source, R.id.follow_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.follow_look_around, "method 'onClick'");
        lookAroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so any later unbind throws instead of touching released views.
        this.target = null;

        target.followTitle = null;
        target.followRv = null;
        target.followSrl = null;
        target.noNetwork = null;
        target.followEmptyView = null;

        // Listeners are removed before the saved views are dropped, so views that outlive the
        // binding no longer call into the activity.
        noNetworkView.setOnClickListener(null);
        noNetworkView = null;
        backView.setOnClickListener(null);
        backView = null;
        lookAroundView.setOnClickListener(null);
        lookAroundView = null;
    }
}
