/*
 * Callbacks through which SearchAuthorPresenter reports author search pages, recommended authors
 * and follow or unfollow outcomes. Search callbacks carry the page number, and follow results
 * carry the updated Fans and its adapter.
 */
package com.cytevia.personal.ui.search.author;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.Fans;
import com.cytevia.personal.model.domain.FindSearchAuthors;

import java.util.List;

public interface SearchAuthorView extends BaseView {

    void showSearchResult(FindSearchAuthors response, int pageNo);

    void showSearchFailure(int pageNo);

    void showRecommendAuthors(List<Fans> list);

    void showRecommendFailure();

    void showFollowStatus(Fans fans, CommonAdapter adapter);

    void showFollowFailure();

    void showUnfollowStatus(Fans fans, CommonAdapter adapter);

    void showUnfollowFailure();
}
