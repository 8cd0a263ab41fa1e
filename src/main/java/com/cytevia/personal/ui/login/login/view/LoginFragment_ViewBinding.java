/*
 * Binds LoginFragment's register button, tab indicator and pager to its fields and routes clicks
 * on the register, QQ and WeChat buttons to the fragment's onClick. The three clickable views are
 * kept in fields so unbind can detach their listeners after clearing the fragment's references.
 */
package com.cytevia.personal.ui.login.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.CustomViewPager;
import com.viewpagerindicator.TabPageIndicator;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
    protected T target;

    private View registerView;
    private View qqView;
    private View weixinView;

    @UiThread
    public LoginFragment_ViewBinding(final T target, android.view.View source) {
        this.target = target;

        View view;
        // The register view is both a field and a click source, so it is looked up once and then
        // cast, with a message naming both uses.
        view = Utils.findRequiredView(source, R.id.register_text, "field 'mRegister' and method 'onClick'");
        target.mRegister = Utils.castView(view, R.id.register_text, "field 'mRegister'", Button.class);
        registerView = view;
        // The debouncing listener ignores further clicks until its reset has run on the main
        // thread, on top of the fragment's own isFastClick check.
        registerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TabPageIndicator.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", CustomViewPager.class);
        // The QQ and WeChat buttons have no fields in the fragment, only click listeners, so only
        // their views are kept here.
        view = Utils.findRequiredView(source, R.id.login_weixin_login, "method 'onClick'");
        weixinView = view;
        weixinView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_qq_login, "method 'onClick'");
        qqView = view;
        qqView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Once unbound, target is null and another unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRegister = null;
        target.indicator = null;
        target.mPager = null;

        // Listeners are removed so the views stop referencing the fragment through them.
        registerView.setOnClickListener(null);
        registerView = null;
        weixinView.setOnClickListener(null);
        weixinView = null;
        qqView.setOnClickListener(null);
        qqView = null;

        this.target = null;
    }
}
