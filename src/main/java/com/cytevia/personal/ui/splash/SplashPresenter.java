/*
 * Loads splash banners in two stages and reports to the SplashView. loadBanners asks for the
 * common_boot_ad_finger page. A 200 code with a non-empty list goes to showBanners. Any other
 * outcome calls loadFallbackBanners: another code, an empty or null list, a JSON error, or a
 * failed response. The fallback asks for android_boot_ad_finger and ends the chain, calling
 * showBanners or onNoBanner in each of its branches.
 */
package com.cytevia.personal.ui.splash;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Banner;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SplashPresenter extends BasePresenter {
    private static final String TAG = SplashPresenter.class.getSimpleName();
    private boolean firstRequest = true;

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected SplashModel newModel() {
        return new SplashModel();
    }

    public void loadBanners() {
        ((SplashModel) mModel).getApi().fetchBanners("common_boot_ad_finger").enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject json) {
                try {
                    int code = json.getInt("code");
                    // Only code 200 counts as success, and the list field is parsed only then.
                    if (code == 200){
                        List<Banner> bannerList = JsonUtils.fromJson(json.getString("list"),
                                new TypeToken<List<Banner>>() {}.getType());
                        if (bannerList != null && bannerList.size() > 0) {
                            ((SplashView) mView).showBanners(bannerList);
                        } else {
                            loadFallbackBanners();
                        }
                    } else {
                        loadFallbackBanners();
                    }
                } catch (JSONException e) {
                    LogUtils.printException(e);
                    loadFallbackBanners();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                loadFallbackBanners();
            }
        });
    }

    public void loadFallbackBanners() {
        ((SplashModel) mModel).getApi().fetchBanners("android_boot_ad_finger").enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject json) {
                try {
                    List<Banner> bannerList = JsonUtils.fromJson(json.getString("list"),
                            new TypeToken<List<Banner>>() {}.getType());
                    if (bannerList != null && bannerList.size() > 0) {
                        ((SplashView) mView).showBanners(bannerList);
                    } else {
                        ((SplashView) mView).onNoBanner();
                    }
                } catch (JSONException e) {
                    LogUtils.printException(e);
                    ((SplashView) mView).onNoBanner();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base failure handling runs before the view is told there is no banner.
                super.onFail(response);
                ((SplashView) mView).onNoBanner();
            }
        });
    }
}
