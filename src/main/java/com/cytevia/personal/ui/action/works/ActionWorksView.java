/*
 * Callbacks the presenter uses to deliver a page of activity works or report that loading failed.
 */
package com.cytevia.personal.ui.action.works;

import com.cytevia.personal.model.domain.ActionWorksBean;
import com.cytevia.personal.ui.works.WorksView;

/**
 * 活动现场
 */
public interface ActionWorksView extends WorksView {

    /**
     * 显示活动现场
     */
    void showWorks(ActionWorksBean actionWorksBean, int pageNo);

    void showNoNetwork();
}
