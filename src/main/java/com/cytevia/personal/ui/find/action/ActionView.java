/*
 * Callbacks ActionPresenter uses to hand ActionFragment a loaded page tagged with its number, or
 * to report a failed load.
 */
package com.cytevia.personal.ui.find.action;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.FindActionBean;

/**
 * 活动View
 */
public interface ActionView extends BaseView {
    void showActions(FindActionBean actions, int pageNum);

    void showLoadError();
}
