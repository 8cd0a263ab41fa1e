/*
 * Fills SplashActivity's jumpStr from the jump_txt string resource of the given context. The View
 * constructor only delegates with the view's context. unbind just drops the stored target, since
 * no view references need clearing, and throws if called twice.
 */
package com.cytevia.personal.ui.splash.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.cytevia.personal.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SplashActivity_ViewBinding(T target, Context context) {
        this.target = target;

        target.jumpStr = context.getResources().getString(R.string.jump_txt);
    }

    @Deprecated
    @UiThread
    public SplashActivity_ViewBinding(T target, View source) {
        this(target, source.getContext());
    }

    @Override
    @CallSuper
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
    }
}
