package com.cytevia.personal.ui.find.author;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.FindAuthorBean;

/**
 * 找作者: the author list, its follow states and the errors FindAuthorPresenter reports
 * (errorType 1: the server could not be reached).
 */
public interface FindAuthorView extends BaseView {
    void showAuthors(FindAuthorBean list, int page);

    /**
     * 0: the server answered, but the body was unparsable or its code was not 200.
     */
    void showError(int errorType);

    /**
     * newStatus is the server's map.status (e.g. 2 for mutual), or 1 when there is none.
     */
    void updateFollowStatus(String userId, int newStatus);

    void onUnfollowResult(String userId);

    void onLoadFinished();

    void onEmpty();

    void onLoggedIn();
}
