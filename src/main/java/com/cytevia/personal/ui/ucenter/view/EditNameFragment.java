/*
 * Dialog that edits the user's display name and hands the result to
 * UserInfoCallback.onNameChanged. The caller supplies the starting text with setName and the
 * receiver with setCallback before showing it. initData fills the field, blocks the enter key, and
 * adds a watcher that trims the text whenever CommonUtils.getStringWidth measures it wider than
 * 24. Save passes the name on and dismisses only when the name is non-empty and no wider than 24.
 * Back just dismisses.
 */
package com.cytevia.personal.ui.ucenter.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.UiUtils;

public class EditNameFragment extends BaseDialogFragment {

    public static final String TAG = EditNameFragment.class.getSimpleName();

    /**
     * Starting text that initData copies into the field; stays null if setName was never called.
     */
    private String name;

    @BindView(R.id.edit_name)
    EditText mEditNameText;

    /**
     * Receiver of the saved name. It must be set before save is tapped, because onClick calls it
     * without a null check.
     */
    UserInfoCallback callback;

    private Context context = getActivity();

    public void setCallback(UserInfoCallback callback) {
        this.callback = callback;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getRootView() {
        return R.layout.edit_name_fragment;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

        mEditNameText.setText(name);
        //拦截回车键
        mEditNameText.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
        mEditNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入时判断字数
                Editable editable = mEditNameText.getText();
                // Runs after every edit. Example: pasted text that measures 30 shows the alert, is
                // cut to width 24, and replaces the field's content.
                if (CommonUtils.getStringWidth(mEditNameText.getText().toString()) > 24) {
                    new AlertDialog.Builder(mActivity).setTitle("提醒").setMessage(R.string.personal_name_overflow).setPositiveButton("确定", null).show();
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取文字
                    String newStr = CommonUtils.truncateToWidth(str, 24);
                    // setText re-enters this watcher, and the nested call does nothing more unless
                    // the cut text still measures over 24. The editable is fetched again
                    // afterwards because setText replaces it.
                    mEditNameText.setText(newStr);
                    editable = mEditNameText.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        // Keeps the old cursor inside the shorter text. For example, a cursor at
                        // 30 with a new length of 20 moves to 20, so setSelection gets a valid
                        // index.
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        //聚焦并且弹出键盘
        UiUtils.focusAndShowKeyboard(mEditNameText);
    }

    @OnClick({R.id.edit_back, R.id.edit_save})
    public void onClick(View view) {
        // Taps that UiUtils.isFastClick flags are dropped before any branch runs.
        if (UiUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.edit_back:
                dismiss();
                break;
            case R.id.edit_save:
                String name = mEditNameText.getText().toString();
                // An empty name is not saved and the dialog stays open; the cursor is only moved
                // to the end of the field.
                if (name.equals("")) {
                    CharSequence text = mEditNameText.getText();
                    if (text != null) {
                        if (text instanceof Spannable) {
                            Spannable spText = (Spannable) text;
                            Selection.setSelection(spText, text.length());
                        }
                    }
                } else {
                    // Same width limit as the watcher. Wider text shows a toast and leaves the
                    // dialog open without calling back.
                    if (CommonUtils.getStringWidth(name) <= 24) {
                        callback.onNameChanged(name);
                        dismiss();
                    } else {
                        UiUtils.postShortToast(R.string.personal_name_overflow);
                    }
                }
                break;
            default:
                break;
        }
    }
}
