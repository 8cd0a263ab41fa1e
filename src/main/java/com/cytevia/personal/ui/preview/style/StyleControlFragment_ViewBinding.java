/*
 * Binds the views of StyleControlFragment's layout into its fields and clears them again. The
 * constructor looks up each id in the given source view and casts it to the field's type. unbind
 * sets each field back to null and can run only once per binding.
 */
package com.cytevia.personal.ui.preview.style;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.viewpagerindicator.TabPageIndicator;

public class StyleControlFragment_ViewBinding implements Unbinder {
	private StyleControlFragment target;

	@UiThread
	public StyleControlFragment_ViewBinding(StyleControlFragment target, View source) {
		// The target is kept so unbind can clear the same fragment's fields later.
		this.target = target;

		// findRequiredViewAsType throws when the id is missing or the view has another type,
		// naming the field in the message.
		target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
		target.ivConfirm = Utils.findRequiredViewAsType(source, R.id.iv_confirm, "field 'ivConfirm'", ImageView.class);
		target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
		target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TabPageIndicator.class);
		target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
		target.tvFontSmall = Utils.findRequiredViewAsType(source, R.id.tv_font_small, "field 'tvFontSmall'", TextView.class);
		target.tvFontMiddle = Utils.findRequiredViewAsType(source, R.id.tv_font_middle, "field 'tvFontMiddle'", TextView.class);
		target.tvFontLarge = Utils.findRequiredViewAsType(source, R.id.tv_font_large, "field 'tvFontLarge'", TextView.class);
		target.tvFontXLarge = Utils.findRequiredViewAsType(source, R.id.tv_font_xlarge, "field 'tvFontXLarge'", TextView.class);
		target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		StyleControlFragment target = this.target;
		// A second unbind finds target null and throws instead of clearing fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing the reference first is what makes any later unbind call throw.
		this.target = null;

		target.ivCancel = null;
		target.ivConfirm = null;
		target.pager = null;
		target.indicator = null;
		target.rlRoot = null;
		target.tvFontSmall = null;
		target.tvFontMiddle = null;
		target.tvFontLarge = null;
		target.tvFontXLarge = null;
		target.tvOrder = null;
	}
}
