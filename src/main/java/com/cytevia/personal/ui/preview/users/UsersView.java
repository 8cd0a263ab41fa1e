/*
 * Callbacks through which UsersPresenter reports list pages, tagged with their page number, and
 * follow or unfollow outcomes.
 */
package com.cytevia.personal.ui.preview.users;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Fans;

import java.util.List;

public interface UsersView extends BaseView {
    void onFansLoadFailed(int pageNo);

    void onFollowSucceeded(Fans fans);

    void onFansLoaded(List<Fans> list, int pageNo);

    void onUnfollowSucceeded(Fans fans);

    void onFollowFailed();

    void onUnfollowFailed();
}
