package com.cytevia.personal.ui.edit.vote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.edit.text.SpecialHintDialog;
import com.cytevia.personal.utils.ActionUtils;
import com.cytevia.personal.utils.DisplayUtils;
import com.cytevia.personal.utils.NumberUtils;
import com.cytevia.personal.utils.PreferenceUtils;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 投票输入文字界面
 */
public class VoteTextActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.iv_save)
    ImageView ivSave;

    /**
     * The text the screen opened with; cancel compares against it to decide whether to ask before
     * discarding.
     */
    private String originalText;
    private String currentText;
    private int position;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void preLoad() {
        // Either extra may be absent, in which case originalText is null and position falls back
        // to 0.
        originalText = getIntent().getStringExtra("vote_text");
        currentText = originalText;
        position = getIntent().getIntExtra("vote_position", 0);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_vote_text;
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        ivSave.setOnClickListener(this);

        // currentText follows every edit, so save and cancel read this field instead of querying
        // the view.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                currentText = s.toString();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setText fires the watcher, so currentText is set again to the text now shown.
        etContent.setText(originalText);
        DisplayUtils.showKeyboard(etContent);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Quick repeat taps are dropped so that one press cannot open two dialogs or finish twice.
        if (NumberUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_cancel:
                // Null or unchanged text closes at once with RESULT_CANCELED. Only a real edit
                // asks for confirmation.
                if (currentText == null || currentText.equals(originalText)) {
                    hideKeyboard();
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }

                showDiscardDialog();
                break;
            case R.id.iv_save:
                checkSensitiveAndSave();
                break;
        }
    }

    /**
     * The position is sent back so the caller knows which vote option the text belongs to.
     */
    private void setResultAndFinish() {
        Intent result = new Intent();
        result.putExtra("vote_position", position);
        result.putExtra("vote_text", currentText);

        hideKeyboard();
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * The sensitive-word list is stored in preferences as a JSON string list. If it yields null,
     * the text is saved without any check.
     */
    public void checkSensitiveAndSave() {
        final String sensitive = PreferenceUtils.getString("sensitive_words", "");
        final List<String> sensitiveWords = (List<String>) ActionUtils.fromJson(sensitive,
                new TypeToken<List<String>>(){}.getType());
        if (sensitiveWords == null) {
            setResultAndFinish();
            return;
        }

        StringBuilder sensitiveFound = new StringBuilder();
        String currentContent = currentText;
        // Matching is a plain, case-sensitive substring test, and every hit is joined with commas.
        // For example, words [a, b, c] with a and c in the text give "a,c".
        for (int i = 0; i < sensitiveWords.size(); i++) {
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
            // Saving still goes ahead once the hint is acknowledged
            SpecialHintDialog specialHintDialog = SpecialHintDialog.newInstance(hintText, this::finishWithResult);
            FragmentManager fragmentManager = getSupportFragmentManager();
            String tag = SpecialHintDialog.TAG;
            if (!(specialHintDialog instanceof DialogFragment)) {
                specialHintDialog.show(fragmentManager, tag);
            } else {
                // The dialog is shown through VdsAgent so the GrowingIO agent records it.
                VdsAgent.showDialogFragment((DialogFragment) specialHintDialog, fragmentManager, tag);
            }
        } else {
            setResultAndFinish();
        }
    }

    void finishWithResult() {
        setResultAndFinish();
    }

    /**
     * Hiding the keyboard before finish keeps the soft keyboard from staying up over the previous
     * screen.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    private void showDiscardDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认放弃编辑么？")
                .setPositiveButton("放弃", this::onDiscardConfirmed)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The signature matches DialogInterface.OnClickListener so it can be passed as a method
     * reference. It ends the screen the same way as an unchanged cancel.
     */
    void onDiscardConfirmed(DialogInterface dialog, int which) {
        hideKeyboard();
        setResult(RESULT_CANCELED);
        finish();
    }
}
