package com.cytevia.personal.ui.edit.setting;

import com.cytevia.personal.ui.operate.OperateView;

/**
 * Callbacks from SettingPresenter to the work-settings screen (the delete ones as OperateView's).
 */
public interface SettingView extends OperateView {

    void onSaveSuccess();

    /**
     * Called for any code but 200, for an unreadable code, or for a failed call.
     */
    void onSaveFailure();
}
