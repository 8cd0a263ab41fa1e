/*
 * Edits a VoteSetting through three switches and an end-date picker, and hands the edited object
 * to the callback when Save is tapped. The setting comes from the "vote_setting" argument, or a
 * new VoteSetting when that argument is absent. Each switch writes its 0 or 1 flag straight into
 * that object as it is toggled, and a picked date sets its end time. The time-limit switch only
 * turns on once an end date exists, and turning it off clears the date. Taps outside the dialog do
 * not close it, and Cancel only dismisses it.
 */
package com.cytevia.personal.ui.edit.vote;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.model.domain.PageItem.VoteSetting;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.DateUtils;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class VoteSettingDialogFragment extends BaseDialogFragment
		implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

	public static final String TAG = VoteSettingDialogFragment.class.getSimpleName();
	@BindView(R.id.tv_end_time)
	TextView tvEndTime;
	@BindView(R.id.btn_cancel)
	Button btnCancel;
	@BindView(R.id.btn_save)
	Button btnSave;
	@BindView(R.id.switch_time_limit)
	Switch switchTimeLimit;
	@BindView(R.id.switch_multi_choice)
	Switch switchMultiChoice;
	@BindView(R.id.switch_submit_limit)
	Switch switchSubmitLimit;

	// 参数
	private VoteSetting voteSetting;
	private VoteSettingCallback listener;
	private DatePickerDialog datePickerDialog;

	@Override
	protected int getRootView() {
		return R.layout.fragment_dialog_vote_setting;
	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@Override
	protected void setListener() {
		btnCancel.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		tvEndTime.setOnClickListener(this);
		switchSubmitLimit.setOnCheckedChangeListener(this::onSubmitLimitChanged);
		switchMultiChoice.setOnCheckedChangeListener(this::onMultiChoiceChanged);
		switchTimeLimit.setOnCheckedChangeListener(this::onTimeLimitChanged);
	}

	private void onSubmitLimitChanged(CompoundButton buttonView, boolean isChecked) {
		// Switch states are stored as 1 for on and 0 for off.
		voteSetting.setSubmitLimit(isChecked ? 1 : 0);
	}

	private void onMultiChoiceChanged(CompoundButton buttonView, boolean isChecked) {
		voteSetting.setMultiChoice(isChecked ? 1 : 0);
	}

	private void onTimeLimitChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// 时间设置
			if (voteSetting.getEndTime() == 0) {
				// Resetting the switch here calls onTimeLimitChanged again with false. That run
				// sets the limit flag to 0, clears the end time and resets the date label, so the
				// setting stays consistent.
				UiUtils.shortToast("请先设置截止日期");
				switchTimeLimit.setChecked(false);
			} else {
				voteSetting.setEndTimeLimit(1);
			}
		} else {
			// 关闭时间控制
			voteSetting.setEndTimeLimit(0);
			// Clearing the end time means turning the limit back on requires picking a date again.
			voteSetting.setEndTime(0L);
			tvEndTime.setText("点击选择日期");
		}
	}

	@Override
	protected void initData() {
		// Missing arguments, or a bundle without the key, fall back to a default VoteSetting
		// created below.
		if (getArguments() != null) {
			voteSetting = (VoteSetting) getArguments().getSerializable("vote_setting");
		}
		if (voteSetting == null) {
			voteSetting = new VoteSetting();
		}
		switchSubmitLimit.setChecked(voteSetting.getSubmitLimit() == 1);
		switchMultiChoice.setChecked(voteSetting.getMultiChoice() == 1);
		switchTimeLimit.setChecked(voteSetting.getEndTimeLimit() == 1);
		// An end time of 0 means no date is chosen, and the label prompts the user to pick one.
		if (voteSetting.getEndTime() == 0) {
			tvEndTime.setText("点击选择日期");
		} else {
			tvEndTime.setText(FormatUtils.formatDate(voteSetting.getEndTime()));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Outside taps are ignored, so the dialog stays open until Cancel or Save.
		getDialog().setCanceledOnTouchOutside(false);
		Window window = getDialog().getWindow();
		window.setWindowAnimations(R.style.animate_dialog_fade);

		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The screen behind is dimmed by 0.6, unlike the manage popup.
		params.dimAmount = 0.6f;
		window.setAttributes(params);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (CommonUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.tv_end_time:
				showDatePickerDialog();
				break;
			case R.id.btn_cancel:
				dismissAllowingStateLoss();
				break;
			case R.id.btn_save:
				// 回调保存
				if (listener != null) {
					// The same edited object is handed over. With no callback set, Save just
					// closes the dialog.
					listener.onSave(voteSetting);
				}
				dismissAllowingStateLoss();
				break;
		}
	}

	private void showDatePickerDialog() {
		try {
			// Any earlier picker is closed before a new one is built. A failure while closing it
			// is logged and does not stop the new picker.
			if (datePickerDialog != null) {
				datePickerDialog.dismiss();
			}
		} catch (Exception e) {
			LogUtils.logException(e);
		}
		long time;
		// The picker opens on today when no date is set, and on the stored end date otherwise.
		if (voteSetting.getEndTime() == 0) {
			time = System.currentTimeMillis();
		} else {
			time = voteSetting.getEndTime();
		}
		datePickerDialog = new DatePickerDialog(mActivity, this,
				DateUtils.getYear(time), DateUtils.getMonth(time) - 1, DateUtils.getDay(time));
		if (!(datePickerDialog instanceof DatePickerDialog)) {
			datePickerDialog.show();
		} else {
			VdsAgent.showDialog((DatePickerDialog) datePickerDialog);
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// The picker's month is 0-based. For example, month 2 and day 5 become the text
		// "year-3-5", without zero padding, before FormatUtils.parseDate turns it into the stored
		// end time.
		int realMonth = month + 1;
		String dateStr = year + "-" + realMonth + "-" + dayOfMonth;
		long time = FormatUtils.parseDate(dateStr);
		voteSetting.setEndTime(time);
		tvEndTime.setText(FormatUtils.formatDate(time));
	}

	/**
	 * Must be set before the dialog is shown, or Save closes it without reporting the edited
	 * setting.
	 */
	public void setOnSaveListener(VoteSettingCallback listener) {
		this.listener = listener;
	}

	interface VoteSettingCallback {
		/**
		 * 保存回调
		 *
		 * @param setting setting
		 */
		void onSave(VoteSetting setting);
	}
}
