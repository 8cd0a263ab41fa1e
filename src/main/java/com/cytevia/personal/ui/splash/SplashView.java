/*
 * Callbacks the presenter uses to hand banners to the splash screen or report none.
 */
package com.cytevia.personal.ui.splash;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Banner;

import java.util.List;

public interface SplashView extends BaseView {

    void showBanners(List<Banner> bannerList);

    void onNoBanner();
}
