/*
 * Connects GuideImageActivity's pager and stroll button to a root view by looking up each id as
 * the required type and assigning it to the activity's field. unbind nulls both fields and the
 * stored target, and throws if it is called a second time.
 */
package com.cytevia.personal.ui.splash.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class GuideImageActivity_ViewBinding<T extends GuideImageActivity> implements Unbinder {
    protected T target;

    @UiThread
    public GuideImageActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.stroll = Utils.findRequiredViewAsType(source, R.id.stroll, "field 'stroll'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewpager = null;
        target.stroll = null;

        this.target = null;
    }
}
