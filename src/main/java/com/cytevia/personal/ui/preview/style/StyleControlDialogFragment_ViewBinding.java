/*
 * Fills and clears the five view fields of StyleControlDialogFragment for ButterKnife: the
 * constructor looks up each view by id in source, and unbind sets them back to null.
 */
package com.cytevia.personal.ui.preview.style;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.viewpagerindicator.TabPageIndicator;

public class StyleControlDialogFragment_ViewBinding<T extends StyleControlDialogFragment> implements Unbinder {
	protected T target;

	@UiThread
	public StyleControlDialogFragment_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType fails when an id is missing from source or the view has a
		// different type, so the layout must contain all five views.
		target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
		target.ivConfirm = Utils.findRequiredViewAsType(source, R.id.iv_confirm, "field 'ivConfirm'", ImageView.class);
		target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
		target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TabPageIndicator.class);
		target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first one clears target at its end.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.ivCancel = null;
		target.ivConfirm = null;
		target.pager = null;
		target.indicator = null;
		target.rlRoot = null;

		this.target = null;
	}
}
