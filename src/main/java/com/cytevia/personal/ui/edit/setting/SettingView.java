package com.cytevia.personal.ui.edit.setting;

import com.cytevia.personal.base.BaseView;

/**
 * Callbacks from SettingPresenter to the work-settings screen.
 */
public interface SettingView extends BaseView {

    void onSaveSuccess();

    void onSaveFailure();

    void onDeleteSuccess();

    void onDeleteFailure();
}
