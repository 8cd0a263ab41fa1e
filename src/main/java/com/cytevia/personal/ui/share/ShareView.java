/*
 * Callbacks SharePresenter uses to report whether a settings save succeeded or failed.
 */
package com.cytevia.personal.ui.share;

import com.cytevia.personal.base.BaseView;

public interface ShareView extends BaseView {
    void showResult(boolean result);
    void showError();
}
