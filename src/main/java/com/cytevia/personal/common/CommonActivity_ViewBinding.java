/*
 * Binds CommonActivity's titleBar field to the R.id.title view found in the source view, and
 * clears that field again on unbind.
 */
package com.cytevia.personal.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.TitleBar;

/**
 * CommonActivity的通用ViewBinding
 */

public class CommonActivity_ViewBinding implements Unbinder {
    private CommonActivity target;

    @UiThread
    public CommonActivity_ViewBinding(CommonActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first, so a second unbind throws instead of touching the activity
        // again.
        this.target = null;

        target.titleBar = null;
    }
}
