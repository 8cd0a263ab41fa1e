/*
 * Handles the network and local-cache work behind work search: paged searches by title,
 * recommended works with hot words, and reading or clearing stored search history. Network results
 * reach the SearchWorkView tagged with their page. Unusable replies become an error or hidden
 * recommendations.
 */
package com.cytevia.personal.ui.search.work;

import android.text.TextUtils;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.model.domain.FindSearchWorks;
import com.cytevia.personal.model.domain.RecommendWorks;
import com.cytevia.personal.model.domain.SearchItem;
import com.cytevia.personal.ui.search.SearchPresenter;
import com.cytevia.personal.ui.works.WorksBasePresenter;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.CacheEntry;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * 搜索主题Presenter
 */
public class SearchWorkPresenter extends WorksBasePresenter<SearchWorkView, SearchPresenter> {

    public static final String TAG = SearchWorkPresenter.class.getSimpleName();

    @Override
    protected SearchPresenter createModel() {
        // Delegates to createSearchModel, an overridable hook for supplying the model.
        return createSearchModel();
    }

    protected SearchPresenter createSearchModel() {
        return new SearchPresenter();
    }

    /**
     * No network check happens here, so failures arrive only through onFail. The keyword goes out
     * as title with a fixed page size of 10, which the fragment uses to spot the last page.
     */
    public void searchWorks(String keyword, final int pageNo) {
        Map<String, String> maps = new HashMap<>();
        maps.put("title", keyword);
        maps.put("pageNo", String.valueOf(pageNo));
        maps.put("pageSize", String.valueOf(10));
        // userId is sent only for a signed-in session.
        if (!TextUtils.isEmpty(UserSession.getUserId()))
            maps.put("userId", UserSession.getUserId());

        mModel.getEngine().search(maps).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                FindSearchWorks worksInfo = JsonUtils.fromJson(response, FindSearchWorks
						.class);
                // An answer that does not read as a result counts as a failed search.
                if (worksInfo == null || worksInfo.getCode() != 200) {
                    mView.showSearchError(pageNo);
                } else {
                    mView.showSearchResult(worksInfo, pageNo);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                mView.showSearchError(pageNo);
            }
        });
    }

    public void loadRecommendWorks() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            params.put("userId", UserSession.getUserId());
        }
        mModel.getEngine().hotSearch(params).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                RecommendWorks recommendWorks = JsonUtils.fromJson(response, RecommendWorks
						.class);
                // A reply without a map is unusable, since the view reads both works and hot words
                // from it.
                if (recommendWorks == null || recommendWorks.getCode() != 200 ||
						recommendWorks.getMap() == null) {
                    mView.hideRecommend();
                } else {
                    mView.showRecommendWorks(recommendWorks);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                mView.hideRecommend();
            }
        });
    }

    /**
     * Reads the search_history cache entry and parses its JSON into a list of SearchItem, with
     * TypeToken supplying the element type. Returns null when there is no entry.
     */
    public List<SearchItem> loadSearchHistory() {
        List<SearchItem> result = null;
        CacheEntry cacheJson = mModel.getLocalEngine().get("search_history");
        if (cacheJson != null) {
            Type type = new TypeToken<List<SearchItem>>() {
            }.getType();
            result = JsonUtils.fromJson(cacheJson.getValue(), type);
        }

        return result;
    }

    /**
     * Removes the whole search_history entry, so a later loadSearchHistory returns null.
     */
    public void clearSearchHistory() {
        mModel.getLocalEngine().remove("search_history");
    }
}
