/*
 * Callbacks RecommendPresenter uses to hand banners and the recommendation list to the screen,
 * with a separate error hook for each.
 */
package com.cytevia.personal.ui.find.recommend;

import com.cytevia.personal.model.domain.Banner;
import com.cytevia.personal.model.domain.FindRecommendBean;
import com.cytevia.personal.ui.works.WorksView;

import java.util.List;

public interface RecommendView extends WorksView {

    void showRecommend(FindRecommendBean findRecommendBean);

    void showBanners(List<Banner> banners);

    void showRecommendError();

    void showBannerError();
}
