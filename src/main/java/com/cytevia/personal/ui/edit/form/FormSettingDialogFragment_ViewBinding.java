/*
 * Butter Knife view binding for FormSettingDialogFragment. The constructor finds the save and
 * cancel buttons, the count input, the end-time label and both limit switches by id in the source
 * view and assigns them to the fragment's fields, failing when one is missing or has the wrong
 * type. unbind nulls the same six fields.
 */
package com.cytevia.personal.ui.edit.form;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class FormSettingDialogFragment_ViewBinding implements Unbinder {
	private FormSettingDialogFragment target;

	@UiThread
	public FormSettingDialogFragment_ViewBinding(FormSettingDialogFragment target, View source) {
		this.target = target;

		target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
		target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
		target.etLimitCnt = Utils.findRequiredViewAsType(source, R.id.et_limit_cnt, "field 'etLimitCnt'", EditText.class);
		target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
		target.switchCntLimit = Utils.findRequiredViewAsType(source, R.id.switch_cnt_limit, "field 'switchCntLimit'", Switch.class);
		target.switchTimeLimit = Utils.findRequiredViewAsType(source, R.id.switch_time_limit, "field 'switchTimeLimit'", Switch.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FormSettingDialogFragment target = this.target;
		// Calling unbind twice throws, because the first call dropped the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btnSave = null;
		target.btnCancel = null;
		target.etLimitCnt = null;
		target.tvEndTime = null;
		target.switchCntLimit = null;
		target.switchTimeLimit = null;
	}
}
