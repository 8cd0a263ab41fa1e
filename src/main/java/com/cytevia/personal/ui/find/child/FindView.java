package com.cytevia.personal.ui.find.child;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Banner;
import com.cytevia.personal.model.domain.FindRecommendBean;
import com.cytevia.personal.model.domain.FindThemeWorks;

import java.util.List;

/**
 * One tab of the discover screen: the featured works with their banners (精选), or a theme's
 * newest works.
 */
public interface FindView extends BaseView {
    /**
     * Called only for a body whose code is 200.
     */
    void showHotWorks(FindRecommendBean findHotWorks);

    void showThemeWorks(FindThemeWorks findThemeWorks);

    /**
     * Called only with a non-empty list; never for a failed call.
     */
    void showBanners(List<Banner> banners);

    /**
     * The server could not be reached.
     */
    void showError();

    /**
     * The server answered, but not with works.
     */
    void showLoadFailure();

    void hideLoading();
}
