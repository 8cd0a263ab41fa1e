/*
 * Binds rvStyles from the layout into StylesFragment and clears it on unbind. The lookup throws if
 * the view is missing or has another type, and a second unbind throws IllegalStateException.
 */
package com.cytevia.personal.ui.preview.style;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class StylesFragment_ViewBinding implements Unbinder {
	private StylesFragment target;

	@UiThread
	public StylesFragment_ViewBinding(StylesFragment target, View source) {
		this.target = target;

		target.rvStyles = Utils.findRequiredViewAsType(source, R.id.rv_styles, "field 'rvStyles'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		StylesFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvStyles = null;
	}
}
