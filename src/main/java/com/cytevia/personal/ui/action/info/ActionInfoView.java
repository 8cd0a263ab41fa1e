package com.cytevia.personal.ui.action.info;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.WorksInfo;

/**
 * Callbacks ActionInfoPresenter drives on the activity info tab.
 */
public interface ActionInfoView extends BaseView {

    /**
     * Receives the loaded work detail for the tab.
     */
    void onWorksInfoLoaded(WorksInfo worksInfo);

    void onUpvoteSuccess();

    void onCollectSuccess();

    /**
     * Collect and cancel-collect each have separate success and failure callbacks.
     */
    void onCollectFail();

    void onCancelCollectSuccess();

    void onCancelCollectFail();

    void onCommentSuccess();

    /**
     * msg is the server's message, or null when the request itself failed.
     */
    void onCommentFail(String msg);
}
