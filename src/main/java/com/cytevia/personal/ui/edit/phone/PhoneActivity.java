/*
 * Edit screen for a phone item. preLoad takes the item and its list position from the launching
 * intent, and initData fills the two text fields and the style toggles from it. selectStyle writes
 * the chosen style straight into the item. Text changes and style taps set the edited flag, which
 * decides whether back or cancel asks before dropping changes. Save checks the trimmed inputs,
 * copies them into the item and returns it with the same position under RESULT_OK.
 */
package com.cytevia.personal.ui.edit.phone;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 电话组件的编辑页面
 */
public class PhoneActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    @BindView(R.id.et_desc)
    EditText etDesc;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.iv_cancel)
    ImageView ivCancel;

    @BindView(R.id.tv_save)
    TextView tvSave;

    @BindView(R.id.tv_white_bg)
    TextView tvWhiteBg;

    @BindView(R.id.tv_black_bg)
    TextView tvBlackBg;

    /**
     * 电话组件的元素
     */
    private PageItem.Phone phone;

    /**
     * 编辑位置
     */
    private int editPosition;

    /**
     * 标识是否编辑过
     */
    private boolean edited;

    @Override
    protected void preLoad() {
        // May be null when the caller passes no item; initData then substitutes an empty one.
        phone = (PageItem.Phone) getIntent().getSerializableExtra("phone");
        // Echoed back unchanged in the save result so the caller can put the item back in place; 0
        // when absent.
        editPosition = getIntent().getIntExtra("edit_position", 0);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_add_phone;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvWhiteBg.setOnClickListener(this);
        tvBlackBg.setOnClickListener(this);
        etPhone.addTextChangedListener(this);
        etDesc.addTextChangedListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A new item keeps selectStyle and save from writing into null.
        if (phone == null) {
            phone = new PageItem.Phone();
        }
        etDesc.setText(phone.getDesc());
        etPhone.setText(phone.getPhone());
        selectStyle(phone.getStyle());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_cancel:
                onBackPressed();
                break;
            case R.id.tv_save:
                save();
                break;
            case R.id.tv_white_bg:
                // Marks edited even when the tapped style was already selected.
                selectStyle(0);
                edited = true;
                break;
            case R.id.tv_black_bg:
                selectStyle(1);
                edited = true;
                break;
        }
    }

    private void showDiscardDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认放弃编辑么？")
                .setPositiveButton("放弃", new DiscardClickListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Reached through DiscardClickListener from the dialog's confirm button; RESULT_CANCELED is
     * returned with no data.
     */
    final void onDiscardConfirmed(DialogInterface dialog, int which) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Without edits the screen closes directly; the dialog's cancel button has no listener and
        // only dismisses the dialog.
        if (edited) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 保存
     */
    private void save() {
        String desc = etDesc.getText().toString().trim();
        String phoneNumber = etPhone.getText().toString().trim();

        // Checks run in order and only the first failure is shown: with both fields blank, the
        // user sees only the description message.
        if (TextUtils.isEmpty(desc)) {
            UiUtils.postShortToast("电话描述不能为空");
        } else if (TextUtils.isEmpty(phoneNumber)) {
            UiUtils.postShortToast("手机号码不能为空");
        } else if (!FormatUtils.isMobilePhone(phoneNumber) && !FormatUtils.isFixedPhone(phoneNumber)) {
            UiUtils.postShortToast("请输入正确的号码");
        } else {
            // Style is already stored by selectStyle, so only the texts are copied here.
            phone.setDesc(desc);
            phone.setPhone(phoneNumber);

            Intent intent = new Intent();
            intent.putExtra("phone", phone);
            intent.putExtra("edit_position", editPosition);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 选择样式
     *
     * @param style 样式（0白色背景，1黑色背景）
     */
    private void selectStyle(int style) {
        // 0 selects white and 1 selects black; any other value selects neither toggle but is still
        // stored on the item.
        tvWhiteBg.setSelected(style == 0);
        tvBlackBg.setSelected(style == 1);
        phone.setStyle(style);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text change counts, even one that restores the original text.
        edited = true;
    }
}
