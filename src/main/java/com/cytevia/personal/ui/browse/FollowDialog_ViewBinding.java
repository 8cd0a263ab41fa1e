/*
 * Binds FollowDialog's checkbox and routes clicks on its cancel and confirm views to the dialog's
 * onClick, which tells them apart by view id. Unbind clears the field and both listeners and may
 * run only once.
 */
package com.cytevia.personal.ui.browse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class FollowDialog_ViewBinding implements Unbinder {
    private FollowDialog target;

    /**
     * Held only so that unbind can remove the click listeners set here.
     */
    private View followCancelView;
    private View followConfirmView;

    @UiThread
    public FollowDialog_ViewBinding(final FollowDialog target, View source) {
        this.target = target;

        View view;
        target.neverShow = Utils.findRequiredViewAsType(source, R.id.never_show, "field 'neverShow'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.follow_cancel, "method 'onClick'");
        followCancelView = view;
        // Butter Knife's debouncing listener ignores further clicks on bound views until the
        // current click's frame has passed, so a double tap does not report twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.follow_confirm, "method 'onClick'");
        followConfirmView = view;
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
        FollowDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.neverShow = null;

        // Removing the listeners keeps a late click from reaching onClick once the checkbox field
        // has been cleared.
        followCancelView.setOnClickListener(null);
        followCancelView = null;
        followConfirmView.setOnClickListener(null);
        followConfirmView = null;
    }
}
