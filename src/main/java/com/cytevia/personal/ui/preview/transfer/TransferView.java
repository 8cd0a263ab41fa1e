/*
 * Callbacks TransferPresenter uses to report the outcome of a transfer.
 */
package com.cytevia.personal.ui.preview.transfer;

import com.cytevia.personal.base.BaseView;

public interface TransferView extends BaseView {
    /**
     * 转送成功
     */
    void showTransferSuccess();

    /**
     * 转送失败
     */
    void showTransferFailed(String msg);
}
