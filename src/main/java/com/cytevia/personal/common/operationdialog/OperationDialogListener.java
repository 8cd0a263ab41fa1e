/*
 * Callbacks for the operation dialog's dismissal and its three buttons; onButtonClick also hands
 * over the dialog's text field.
 */
package com.cytevia.personal.common.operationdialog;

import android.widget.EditText;

/**
 * OperationDialogFragment 的回调：关闭前后，以及三个按钮的点击
 */
public interface OperationDialogListener {

    void onBeforeDismiss();

    void onAfterDismiss();

    void onCancelClick();

    void onBetweenClick();

    void onConfirmClick();

    /**
     * @param which 1 取消，2 中间，3 确定
     */
    void onButtonClick(EditText editText, int which);
}
