/*
 * Puts LibPicFragment's ViewPager and TabPageIndicator into its fields from the inflated view, and
 * clears them on unbind.
 */
package com.cytevia.personal.ui.picture.replace.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.viewpagerindicator.TabPageIndicator;

public class LibPicFragment_ViewBinding<T extends LibPicFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LibPicFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or has another type, so a layout
        // mismatch fails when the view is bound.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_pager, "field 'mViewPager'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.id_indicator, "field 'mIndicator'", TabPageIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled on the first unbind, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields stops the fragment holding views after they are gone.
        target.mViewPager = null;
        target.mIndicator = null;

        this.target = null;
    }
}
