package com.cytevia.personal.ui.edit;

import com.cytevia.personal.model.domain.LongPage;

/**
 * View contract for a screen that shows one LongPage, with its own pair of loading calls.
 */
public interface LongPageView extends com.cytevia.personal.base.BaseView {
    void showLoading2();

    void dismissLoading2();

    void showPage(LongPage longPage);
}
