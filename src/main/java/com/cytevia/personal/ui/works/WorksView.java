package com.cytevia.personal.ui.works;

import com.cytevia.personal.base.BaseView;

/**
 * The position arguments are the adapter indexes passed through by the presenter. Only the follow
 * calls report errors through onFollowFail.
 */
public interface WorksView extends BaseView
{
    /**
     * Status is the server's "map.status", or 1 when the server does not send one.
     */
    void onFollowSuccess(String userId, int status);

    void onUnfollowFail();

    void onUnfollowSuccess(String userId);

    void onUpvoteSuccess(int position);

    void onCancelCollectSuccess(int position);

    void onCancelCollectFail();

    void onCollectSuccess(int position);

    void onCollectFail();

    void onFollowFail();
}
