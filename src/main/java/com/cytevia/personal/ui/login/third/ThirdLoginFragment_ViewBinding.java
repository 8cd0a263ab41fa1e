/*
 * Connects four views of the third-party login layout to ThirdLoginFragment: the constructor looks
 * each one up by id, keeps a reference to it and routes its clicks to target.onClick, which must
 * branch on the view it receives. unbind reverses this by detaching the listeners and dropping
 * every reference, and it may run only once per binding.
 */
package com.cytevia.personal.ui.login.third;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class ThirdLoginFragment_ViewBinding implements Unbinder {

    private ThirdLoginFragment target;

    private View qqLoginView;

    private View wxLoginView;

    private View cancelView;

    private View eqxLoginView;

    /**
     * Must run on the UI thread; findRequiredView throws if any of the four ids is absent from
     * source, so the layout has to contain all of them.
     */
    @UiThread
    public ThirdLoginFragment_ViewBinding(final ThirdLoginFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.third_qq_login, "method 'onClick'");
        qqLoginView = view;
        // The debouncing listener ignores a click that arrives too soon after one already handled,
        // so rapid taps do not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.third_wx_login, "method 'onClick'");
        wxLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.third_login_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.eqx_login, "method 'onClick'");
        eqxLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * target is cleared before the views, so a second call hits the null check and throws instead
     * of calling setOnClickListener on views already set to null.
     */
    @Override
    @CallSuper
    public void unbind() {
        ThirdLoginFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        qqLoginView.setOnClickListener(null);
        qqLoginView = null;
        wxLoginView.setOnClickListener(null);
        wxLoginView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        eqxLoginView.setOnClickListener(null);
        eqxLoginView = null;
    }
}
