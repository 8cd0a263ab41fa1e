/*
 * Callbacks SearchWorkPresenter uses to deliver work search pages and errors tagged with their
 * page number, and to show or hide recommendations.
 */
package com.cytevia.personal.ui.search.work;

import com.cytevia.personal.model.domain.FindSearchWorks;
import com.cytevia.personal.model.domain.RecommendWorks;
import com.cytevia.personal.ui.works.WorksView;

public interface SearchWorkView extends WorksView {

    void showSearchResult(FindSearchWorks response, int pageNo);

    void showSearchError(int pageNo);

    void showRecommendWorks(RecommendWorks recommendWorks);

    void hideRecommend();
}
