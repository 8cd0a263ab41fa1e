package com.cytevia.personal.ui.author.recommend;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.FindAuthorBean;

/**
 * Results of RecommendAuthorPresenter: one page of authors, follow and unfollow outcomes, and the
 * refreshed current user.
 */
public interface RecommendAuthorView extends BaseView {
    /**
     * pageNum tells the view which page the authors or the failure belong to.
     */
    void onAuthorsLoaded(FindAuthorBean bean, int pageNum);

    void onLoadFailed(int pageNum);

    void onFollowSucceeded();

    void onFollowFailed();

    void onUnfollowSucceeded();

    void onUnfollowFailed();

    void onUserInfoUpdated();

    void onRefreshFailed();
}
