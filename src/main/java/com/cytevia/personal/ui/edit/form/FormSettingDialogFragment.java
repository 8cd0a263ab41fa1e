/*
 * A dialog that edits a form's limits: a submission count and an end date, each with a switch.
 * initData loads the setting passed in the arguments, or a new one when none came, and fills the
 * views from it. The switches and the inputs keep one rule: a limit may be on only with a nonzero
 * value, and turning it off clears the value. Save hands the edited setting to the listener and
 * dismisses; cancel dismisses without calling it.
 */
package com.cytevia.personal.ui.edit.form;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.DateUtils;
import com.cytevia.personal.utils.FormatUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 表单设置
 */
public class FormSettingDialogFragment extends BaseDialogFragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    /**
     * Fragment tag built from the class's simple name.
     */
    public static final String TAG = FormSettingDialogFragment.class.getSimpleName();
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.et_limit_cnt)
    EditText etLimitCnt;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.switch_cnt_limit)
    Switch switchCntLimit;
    @BindView(R.id.switch_time_limit)
    Switch switchTimeLimit;
    /**
     * Edited in place by every control, and this same object is passed to the listener on save.
     */
    private PageItem.FormSetting setting;
    /**
     * Kept so an earlier picker can be dismissed before a new one opens.
     */
    private DatePickerDialog datePickerDialog;
    private SettingListener listener;

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_form_setting;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);

        switchCntLimit.setOnCheckedChangeListener(
                new FormSettingCheckListener(this));
        switchTimeLimit.setOnCheckedChangeListener(
                new FormSettingToggleListener(this));

        etLimitCnt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String limitCnt = s.toString();
                // Empty text counts as 0, and a count of 0 turns the switch off, so the limit
                // stays off without a count.
                setting.setCnt(TextUtils.isEmpty(limitCnt) ? 0 : Integer.parseInt(limitCnt));
                if (setting.getCnt() == 0) {
                    switchCntLimit.setChecked(false);
                }
            }
        });
    }

    final void onCntLimitChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Turning the limit on without a count is refused with a toast and the switch is
            // flipped back.
            if (setting.getCnt() == 0) {
                UiUtils.showToast("请先设置截止数目");
                switchCntLimit.setChecked(false);
            } else {
                setting.setCntLimit(1);
            }
        } else {
            setting.setCnt(0);
            setting.setCntLimit(0);
            // Clearing the text also fires the watcher above, which sets the count to 0 again.
            etLimitCnt.setText("");
        }
    }

    final void onTimeLimitChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // An end time of 0 means no date has been chosen.
            if (setting.getEndTime() == 0) {
                UiUtils.showToast("请先设置截止日期");
                switchTimeLimit.setChecked(false);
            } else {
                setting.setEndTimeLimit(1);
            }
        } else {
            setting.setEndTimeLimit(0);
            setting.setEndTime(0);
            // Restores the placeholder shown when no date is set.
            tvEndTime.setText("点击选择日期");
        }
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            setting = (PageItem.FormSetting) getArguments().getSerializable("form_setting");
        }

        if (setting == null) {
            setting = new PageItem.FormSetting();
        }
        switchCntLimit.setChecked(setting.getCntLimit() == 1);
        switchTimeLimit.setChecked(setting.getEndTimeLimit() == 1);

        if (setting.getEndTime() == 0) {
            tvEndTime.setText("点击选择日期");
        } else {
            tvEndTime.setText(FormatUtils.formatDate(setting.getEndTime()));
        }
        // A count of 0 is shown as empty text, not as "0".
        etLimitCnt.setText(setting.getCnt() == 0 ? "" : ("" + setting.getCnt()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog can't be closed by tapping outside; it wraps its content and dims the screen
        // behind it by 0.6.
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.animate_dialog_fade);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.6f;
        window.setAttributes(layoutParams);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks are handled only when CommonUtils.isFastClick returns false.
        if (!CommonUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.btn_save:
                    if (listener != null) {
                        listener.onSettingChanged(setting);
                    }
                    dismissAllowingStateLoss();
                    break;
                case R.id.btn_cancel:
                    dismissAllowingStateLoss();
                    break;
                case R.id.tv_end_time:
                    try {
                        if (datePickerDialog != null) {
                            datePickerDialog.dismiss();
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }

                    // The picker opens on the stored end time, or on the current time when none is
                    // set.
                    long dateTem = (setting.getEndTime() == 0) ? (System.currentTimeMillis()) : setting.getEndTime();
                    datePickerDialog = new DatePickerDialog(mActivity, this, DateUtils.getYear(dateTem),
                            DateUtils.getMonth(dateTem) - 1, DateUtils.getDay(dateTem));
                    if (datePickerDialog instanceof DatePickerDialog) {
                        VdsAgent.showDialog(datePickerDialog);
                    } else {
                        datePickerDialog.show();
                    }
                    break;
            }
        }
    }

    public void setSettingListener(SettingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The month from the picker is zero-based, so month 0 becomes "1". The parts are not
        // zero-padded before FormatUtils.parseDate reads them.
        String date = year + "-" + (month + 1) + "-" + dayOfMonth;

        // 更新显示
        long endTime = FormatUtils.parseDate(date);
        // Choosing a date does not turn the time-limit switch on; that still needs the switch.
        setting.setEndTime(endTime);
        tvEndTime.setText(FormatUtils.formatDate(endTime));
    }

    /**
     * Receives the edited setting when the save button is pressed.
     */
    interface SettingListener {
        void onSettingChanged(PageItem.FormSetting setting);
    }

}
