/*
 * Supplies BannerApi instances: the base engine comes from ApiFactory.create, while getApi, used
 * by the presenter for banner requests, uses ApiFactory.createSecondary.
 */
package com.cytevia.personal.ui.splash;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.base.BaseModel;

public class SplashModel extends BaseModel {

    @Override
    protected Object createEngine() {
        return createApi();
    }

    protected BannerApi createApi() {
        return ApiFactory.create(BannerApi.class);
    }

    public BannerApi getApi() {
        return ApiFactory.createSecondary(BannerApi.class);
    }

}
