package com.cytevia.personal.ui.works;

import com.cytevia.personal.base.BaseView;

/**
 * The position arguments are the adapter indexes passed through by the presenter. Only the follow
 * calls report errors through onRequestError.
 */
public interface WorksView extends BaseView
{
    /**
     * Status is the server's "map.status", or 1 when the server does not send one.
     */
    void onFollowSuccess(String follow, int status);

    void onUnfollowFail();

    void followAuthor(String follow);

    void onUpvoteSuccess(int position);

    void onCancelCollectSuccess(int position);

    void onCancelCollectFail();

    void onCollectSuccess(int position);

    void onCollectFail();

    void onRequestError();
}
