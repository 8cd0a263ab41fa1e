/*
 * Runs three independent loads, each answering FindView: featured works, the first page of a
 * theme, and the banner list. Featured works and theme works separate a call that failed
 * (showError) from a body with a bad code (showLoadFailure). Bodies are turned into beans with
 * JsonUtils.
 */
package com.cytevia.personal.ui.find.child;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Banner;
import com.cytevia.personal.model.domain.FindRecommendBean;
import com.cytevia.personal.model.domain.FindThemeWorks;
import com.cytevia.personal.ui.find.FindModel;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import retrofit2.Response;

/**
 * Loads a discover tab: the featured works (精选) and their banners, or the first page (10) of a
 * theme's newest works. A body whose code is not 200 is a failed load.
 */
public class FindChildPresenter extends BasePresenter<FindView, FindModel> {

    @Override
    protected FindModel createModel() {
        // Each presenter builds its own FindModel.
        return new FindModel();
    }

    public void loadHotWorks() {
        mModel.loadFingerList(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                // optInt gives 0 when "code" is absent or not a number, so such a body also ends
                // in showLoadFailure.
                if (result.optInt("code") != 200) {
                    mView.showLoadFailure();
                    return;
                }
                // The whole body is parsed into the bean, not just one field of it.
                mView.showHotWorks(JsonUtils.fromJson(result, FindRecommendBean.class));
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base handling runs first, and then the view switches to its error state.
                super.onFail(response);
                mView.showError();
            }
        });
    }

    public void loadThemeWorks(String value) {
        // Always page 1 with 10 works.
        mModel.loadFotoList(value, 10, 1, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                if (result.optInt("code") != 200) {
                    mView.showLoadFailure();
                    return;
                }
                mView.showThemeWorks(JsonUtils.fromJson(result, FindThemeWorks.class));
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                mView.showError();
            }
        });
    }

    /**
     * The discover banners; none, or a failed call, leaves the header without banners.
     */
    public void loadBanners() {
        // There is no onFail override here, so a failed call gets only ResponseCallback's own
        // handling and the view hears nothing.
        mModel.loadAndroidCsConfig(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                try {
                    // getString throws when "list" is missing; the exception is logged and the
                    // view gets no banners.
                    List<Banner> banners = JsonUtils.fromJson(result.getString("list"),
                            new TypeToken<List<Banner>>() {
                            }.getType());
                    // A null parse result or an empty list sends nothing to the view.
                    if (banners != null && banners.size() > 0) {
                        mView.showBanners(banners);
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                }
            }
        });
    }
}
