/*
 * Callbacks FollowPresenter uses to deliver list pages, load failures and follow or unfollow
 * outcomes to the screen.
 */
package com.cytevia.personal.ui.follow;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.FollowBean;

public interface FollowView extends BaseView {

    void showFollows(FollowBean follows, int pageNo);

    void showLoadError(int pageNo);

    void onFollowSuccess(String fromUserId, int status);

    void onFollowFail();

    void onUnfollowSuccess(String fromUserId);

    void onUnfollowFail();

}
