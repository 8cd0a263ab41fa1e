/*
 * Loads the recommendation screen's data and hands it to a RecommendView. Banners come from two
 * chained requests: loadBanners fetches the Android config banners and then calls appendBanners.
 * It passes the parsed list, or null when parsing fails, and appendBanners fetches the common
 * config banners, merges the two lists and shows them. loadRecommend is a separate request for the
 * recommendation list, and it reports an error when it finds no network.
 */
package com.cytevia.personal.ui.find.recommend;

import com.cytevia.personal.R;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.model.domain.Banner;
import com.cytevia.personal.model.domain.FindRecommendBean;
import com.cytevia.personal.ui.find.FindModel;
import com.cytevia.personal.ui.works.WorksBasePresenter;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class RecommendPresenter extends WorksBasePresenter {

    public static final String TAG = RecommendPresenter.class.getSimpleName();

    /**
     * Each load method below casts mModel to FindModel, so the model supplied here through
     * newFindModel must be one.
     */
    @Override
    protected BaseModel createModel() {
        return newFindModel();
    }

    protected FindModel newFindModel() {
        return new FindModel();
    }

    public void loadBanners() {
        //banner相关内容
        ((FindModel) mModel).loadAndroidCsConfig(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    // A missing "list" key throws JSONException. The catch below still calls
                    // appendBanners(null), so the window banners can be shown alone.
                    String list = response.getString("list");
                    // The anonymous TypeToken subclass keeps the generic List<Banner> type, which
                    // JsonUtils needs to parse the array.
                    java.lang.reflect.Type type = new TypeToken<List<Banner>>() {
                    }
                            .getType();
                    final List<Banner> banners = JsonUtils.fromJson(list, type);
                    if (banners != null) {
                        appendBanners(banners);
                    } else {
                        appendBanners(null);
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    appendBanners(null);
                }
            }

            // When this first request fails, the error is shown and appendBanners is never called,
            // so no window banners are requested either.
            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((RecommendView) mView).showBannerError();
            }

        });
    }

    /**
     * 获取窗口banner并合并为一个广告数组
     */
    public void appendBanners(final List<Banner> androidConfigBanners) {
        ((FindModel) mModel).loadCommonCsConfig(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                // Window banners come first and the Android config banners are appended after
                // them. For example, 2 window banners and 3 Android banners give 5 items, with the
                // window ones at indexes 0 and 1.
                try {
                    String list = response.getString("list");
                    java.lang.reflect.Type type = new TypeToken<List<Banner>>() {
                    }
                            .getType();
                    List<Banner> windowBanners = JsonUtils.fromJson(list, type);
                    // A null parse result becomes an empty list, so the Android banners passed in
                    // can still be shown on their own.
                    if (windowBanners == null) {
                        windowBanners = new ArrayList<>();
                    }
                    if (androidConfigBanners != null) {
                        windowBanners.addAll(androidConfigBanners);
                    }
                    // An empty merged list counts as a failure. This happens, for example, when
                    // both sources parse to nothing.
                    if (windowBanners != null && windowBanners.size() > 0) {
                        ((RecommendView) mView).showBanners(windowBanners);
                    } else {
                        ((RecommendView) mView).showBannerError();
                    }
                } catch (JSONException e) {
                    ((RecommendView) mView).showBannerError();
                    // Here a missing "list" shows the error even if androidConfigBanners has
                    // items, because the merge step is never reached.
                    LogUtils.logException(e);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((RecommendView) mView).showBannerError();
            }

        });
    }

    public void loadRecommend() {
        // When offline, no request is made. The user gets a toast and the view gets the
        // recommendation error directly.
        if (NetworkUtils.isNetworkAvailable()) {
            ((FindModel) mModel).loadFingerList(new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject response) {
                    // optInt returns 0 when "code" is absent, so a response without a code is
                    // treated as an error.
                    int code = response.optInt("code");
                    if (code != 200) {
                        ((RecommendView) mView).showRecommendError();
                        return;
                    }
                    final FindRecommendBean findRecommendBean = JsonUtils.fromJson(response, FindRecommendBean.class);
                    ((RecommendView) mView).showRecommend(findRecommendBean);
                }

                @Override
                protected void onFail(Response<JSONObject> response) {
                    super.onFail(response);
                    ((RecommendView) mView).showRecommendError();
                }
            });
        } else {
            UiUtils.postShortToast(R.string.network_unavailable);
            ((RecommendView) mView).showRecommendError();
        }
    }
}
