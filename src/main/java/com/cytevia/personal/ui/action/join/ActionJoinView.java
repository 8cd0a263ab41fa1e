/*
 * Callbacks the join presenter uses to hand the dialog a page of works, report a failed load, or
 * confirm a successful application.
 */
package com.cytevia.personal.ui.action.join;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.UserActionWorksBean;

public interface ActionJoinView extends BaseView {
    void showWorks(UserActionWorksBean result, int page);
    void onLoadMoreFail();
    void onJoinSuccess();
}
