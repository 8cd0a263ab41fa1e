package com.cytevia.personal.ui.operate;

import com.cytevia.personal.base.BaseView;

/**
 * Callbacks from OperatePresenter to the page-operation sheet.
 */
public interface OperateView extends BaseView {

    void onDeleteSuccess();

    /**
     * Covers a non-200 code, a body without "code", and a failed call.
     */
    void onDeleteFailure();
}
