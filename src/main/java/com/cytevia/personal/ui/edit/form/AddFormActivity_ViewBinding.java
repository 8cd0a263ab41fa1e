/*
 * Butter Knife view binding for AddFormActivity. The constructor looks up each annotated view by
 * id in the source view and assigns it to the matching field, failing when a view is missing or
 * has the wrong type. unbind nulls those same fields.
 */
package com.cytevia.personal.ui.edit.form;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class AddFormActivity_ViewBinding implements Unbinder {
	private AddFormActivity target;

	@UiThread
	public AddFormActivity_ViewBinding(AddFormActivity target, View source) {
		this.target = target;

		target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
		target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
		target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
		target.tvWhiteBg = Utils.findRequiredViewAsType(source, R.id.tv_white_bg, "field 'tvWhiteBg'", TextView.class);
		target.tvBlackBg = Utils.findRequiredViewAsType(source, R.id.tv_black_bg, "field 'tvBlackBg'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AddFormActivity target = this.target;
		// A second unbind throws, because the first one cleared the target reference.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivCancel = null;
		target.tvSave = null;
		target.rvItems = null;
		target.tvWhiteBg = null;
		target.tvBlackBg = null;
	}
}
