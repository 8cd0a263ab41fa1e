/*
 * Shows the incoming title in the field with the cursor at its end. Save returns the trimmed text
 * with RESULT_OK and finishes. Cancel and the back key both go through onBackPressed: it leaves at
 * once if the text is unchanged, and otherwise shows a two-button dialog built with
 * EditTitleDialogListener.
 */
package com.cytevia.personal.ui.edit.text;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Edits the title of a work. In: "title"; out with RESULT_OK: "title". Leaving with a changed
 * title asks first.
 */
public class EditTitleActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.et_title)
    EditText etTitle;

    /**
     * The title as passed in, null when the extra is absent. Leaving is checked against it to
     * decide whether a confirmation is needed.
     */
    private String originalTitle;

    @Override
    protected BasePresenter createPresenter() {
        // This screen works without a presenter.
        return null;
    }

    @Override
    protected void preLoad() {
        // initData puts this value into the field, so it has to be read before initData runs.
        originalTitle = getIntent().getStringExtra("title");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_edit_title;
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A null title leaves the field empty.
        etTitle.setText(originalTitle);
        UiUtils.setCursorToEnd(etTitle);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_cancel:
                // Cancel uses the same path as the back key, so both ask before dropping a change.
                onBackPressed();
                break;
            case R.id.tv_save:
                Intent data = new Intent();
                // Trimmed here, so "  a " comes back as "a". A result is sent even when the title
                // was not changed.
                data.putExtra("title", etTitle.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The text is compared untrimmed. With original "a", the text "a " counts as a change and
        // asks, though saving it would return "a".
        String title = etTitle.getText().toString();
        // A missing original counts as "", so an untouched empty field leaves without asking.
        if (TextUtils.equals(title, originalTitle == null ? "" : originalTitle)) {
            super.onBackPressed();
            return;
        }
        EditTitleDialogListener listener = new EditTitleDialogListener(this);
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认放弃编辑么？")
                .setPositiveButton("放弃", listener)
                .setNegativeButton("取消", listener)
                .show();
    }

    /**
     * Both dialog buttons come here: "放弃" leaves without a result, "取消" only closes the dialog.
     */
    final void onDialogButtonClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The explicit RESULT_CANCELED tells the caller no new title came back.
            setResult(RESULT_CANCELED);
            finish();
        } else {
            dialog.dismiss();
        }
    }
}
