package com.cytevia.personal.ui.find.more;

import com.cytevia.personal.base.BaseView;

/**
 * The works list of one theme: a page of works (isRefresh: the first page, replacing the list), or
 * the no-network view when the page could not be had.
 */
public interface FindMoreView extends BaseView {
    void showWorks(FindMoreWorks result, boolean isRefresh);

    /**
     * FindMorePresenter only ever passes true.
     */
    void showNoNetwork(boolean visible);
}
