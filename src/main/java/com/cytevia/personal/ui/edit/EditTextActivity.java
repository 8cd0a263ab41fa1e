/*
 * Lets the user edit a single string and send it back to the caller, with a check on each way out.
 * The intent extras are read in preLoad, before the views are used, and applied in initData, while
 * a TextWatcher keeps currentText in step with the field. Cancel closes at once when nothing
 * changed, and otherwise asks through a discard dialog that leads to onDiscardConfirmed. Save
 * first matches the text against a sensitive-word list kept in preferences, and may show a hint
 * dialog before setResultAndFinish sends the text back.
 */
package com.cytevia.personal.ui.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.edit.text.SpecialHintDialog;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * Plain-text editor used by the link and vote editors for one field of one list row.
 * In: "text_str" (the text), "edit_text_position" (row index, echoed back), "title" (screen
 * title, default "编辑文字") and "text_max_length" (0 = no limit).
 * Out with RESULT_OK: "text_str" and "edit_text_position".
 */
public class EditTextActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * The text as received. Cancel compares against it to decide whether the discard prompt is
     * needed.
     */
    private String originalText;
    /**
     * The latest content of the field, replaced on every edit. This is the value that save
     * returns.
     */
    private String currentText;
    /**
     * The caller's row index, 0 when the extra is absent. It is only echoed back, never used here.
     */
    private int position;
    private String title;
    /**
     * Above 0, a length filter is installed; 0 or a negative value leaves input unlimited.
     */
    private int maxLength;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void preLoad() {
        // May be null when the extra is absent; setText shows null as an empty field.
        originalText = getIntent().getStringExtra("text_str");
        currentText = originalText;
        position = getIntent().getIntExtra("edit_text_position", 0);
        title = getIntent().getStringExtra("title");
        maxLength = getIntent().getIntExtra("text_max_length", 0);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_plain_text;
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole field content replaces currentText, not just the changed part.
                currentText = s.toString();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (title != null) {
            tvTitle.setText(title);
        }
        // The filter goes in before setText, so it also cuts the original text. For example, with
        // maxLength 20 a 30-character original shows only its first 20 characters.
        if (maxLength > 0) {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        etContent.setText(originalText);
        // The cursor goes after the last character, so typing continues the existing text.
        UiUtils.setCursorToEnd(etContent);
        etContent.requestFocus();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A tap that UiUtils.isFastClick flags is ignored entirely, before either button is
        // handled.
        if (UiUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_cancel:
                // A null currentText, or one equal to the original, means there is nothing to
                // lose. The screen then closes with RESULT_CANCELED and no result data.
                if (currentText == null || currentText.equals(originalText)) {
                    hideKeyboard();
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }

                showDiscardDialog();
                break;
            case R.id.tv_save:
                // Save always passes through the word check, even when the text is unchanged.
                checkSensitiveAndSave();
                break;
        }
    }

    /**
     * The position is sent back so the caller knows which row the text belongs to.
     */
    private void setResultAndFinish() {
        Intent result = new Intent();
        result.putExtra("edit_text_position", position);
        result.putExtra("text_str", currentText);

        hideKeyboard();
        setResult(RESULT_OK, result);
        finish();
    }

    public void checkSensitiveAndSave() {
        // The word list is a JSON array of strings. Only a null from fromJson skips the check.
        String sensitive = PreferenceUtil.getString("sensitive_words", "");
        List<String> sensitiveWords = JsonUtils.fromJson(sensitive,
                new TypeToken<List<String>>() {
                }.getType());
        // With no word list, the text is returned unchecked.
        if (sensitiveWords == null) {
            setResultAndFinish();
            return;
        }

        StringBuilder sensitiveFound = new StringBuilder();
        String currentContent = currentText;
        // Matching is a plain, case-sensitive substring test, and every hit is joined with commas.
        for (int i = 0; i < sensitiveWords.size(); i++) {
            // Example: with words [a, b, c] and the text "cab", the hint lists "a,b,c", in list
            // order rather than in the order they appear in the text. A null text matches nothing.
            if (currentContent != null && currentContent.indexOf(sensitiveWords.get(i)) != -1) {
                if (sensitiveFound.length() == 0) {
                    sensitiveFound.append(sensitiveWords.get(i));
                } else {
                    sensitiveFound.append(",").append(sensitiveWords.get(i));
                }
            }
        }

        if (sensitiveFound.length() > 0) {
            String hintText = "您输入的内容包含 “" + sensitiveFound.toString() + "” 等敏感词\r\n建议您修改，否则作品可能会被关闭。";
            // Saving still goes ahead once the hint is acknowledged.
            SpecialHintDialog specialHintDialog = SpecialHintDialog.newInstance(hintText, this::setResultAndFinish);
            // The dialog is shown through VdsAgent so the analytics hook also sees it.
            FragmentManager fragmentManager = getSupportFragmentManager();
            String tag = SpecialHintDialog.TAG;
            VdsAgent.showDialogFragment((DialogFragment) specialHintDialog, fragmentManager, tag);
        } else {
            setResultAndFinish();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Closes the keyboard tied to the edit field's window before the screen finishes.
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    private void showDiscardDialog() {
        // The cancel button has no listener, so it only closes the dialog and the edits stay.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认放弃编辑么？")
                .setPositiveButton("放弃", new EditDiscardListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Runs from the discard dialog; ends the screen the same way as an unchanged cancel.
     */
    final void onDiscardConfirmed(DialogInterface dialog, int which) {
        // Same ending as an unchanged cancel: RESULT_CANCELED with no result Intent, whatever was
        // typed.
        hideKeyboard();
        setResult(RESULT_CANCELED);
        finish();
    }
}
