package com.cytevia.personal.ui.browse;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.model.domain.WorksStyleBean;

/**
 * Callbacks BrowsePresenter drives on the work browse screen.
 */
public interface BrowseView extends BaseView {

    void onCollectSuccess();

    void onCollectFailed();

    void onCancelCollectSuccess();

    void onCancelCollectFailed();

    void onCommentSuccess();

    /**
     * msg is the server's message, or null when the request itself failed.
     */
    void onCommentFailed(String msg);

    void onUpvoteSuccess();

    /**
     * userId is the followed author, status the server's "map.status" (1 when absent).
     */
    void onFollowSuccess(String userId, int status);

    void onFollowFailed();

    /**
     * Receives the style template of the work; onTemplateFailed is its failure path.
     */
    void onTemplateLoaded(WorksStyleBean worksStyleBean);

    void onTemplateFailed();

    /**
     * Receives the work detail; when the detail cannot be had, loadWorkByCode is called instead.
     */
    void onWorksLoaded(WorksInfo worksInfo);

    /**
     * The detail could not be had: the work page is loaded by its code alone.
     */
    void loadWorkByCode(String worksCode);
}
