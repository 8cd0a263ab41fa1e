package com.cytevia.personal.ui.find.search;

import com.cytevia.personal.base.BaseView;

/**
 * The works search dialog: a page of hits (isRefresh: the first page of a new search), or the
 * no-network view when the search could not be made.
 */
public interface SearchView extends BaseView {
    /**
     * isRefresh comes back unchanged from search().
     */
    void showSearchResult(FindSearchWorks bean, boolean isRefresh);

    /**
     * Also given isRefresh, so a failed later page can be told from a failed first page.
     */
    void showError(boolean isRefresh);
}
