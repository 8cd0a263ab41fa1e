/*
 * Fetches the discovery themes and the search hint and hands them to FindView. loadThemes checks
 * the network first. A missing network, a failed request, an unparsable reply or an empty list
 * each ends in showNetworkError; otherwise the themes go to showThemes. loadHotWord sets a hint
 * only when every level of the reply is present and stays silent in all other cases.
 */
package com.cytevia.personal.ui.find;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.R;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.RecommendWorks;
import com.cytevia.personal.model.domain.SearchItem;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FindPresenter extends BasePresenter {
    public static final String TAG = FindPresenter.class.getSimpleName();

    @Override
    protected BaseModel createModel() {
        return createFindModel();
    }

    protected FindModel createFindModel() {
        return new FindModel();
    }

    public void loadThemes() {
        // Without a network no request is made: a toast is posted and the view gets the error at
        // once.
        if (NetworkUtils.isNetworkAvailable()) {
            ((FindModel) mModel).loadFotoStyleTypes(new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject response) {
                    try {
                        List<Theme> themes = (List<Theme>) JsonUtils.fromJson(response.getString("list"),
                                new TypeToken<List<Theme>>() {
                                }.getType());
                        // An empty list is handled like a failure, so the fragment shows its retry
                        // view.
                        if (themes != null && themes.size() != 0) {
                            ((FindView) mView).showThemes(themes);
                        } else {
                            ((FindView) mView).showNetworkError();
                        }
                    } catch (JSONException e) {
                        LogUtils.logException(e);
                        ((FindView) mView).showNetworkError();
                    }
                }

                @Override
                protected void onFail(Response<JSONObject> response) {
                    super.onFail(response);
                    ((FindView) mView).showNetworkError();
                }
            });
        } else {
            UiUtils.postShortToast(R.string.network_unavailable);
            ((FindView) mView).showNetworkError();
        }
    }

    public void loadHotWord() {
        ((FindModel) mModel).loadHotSearch(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                // The whole reply is parsed. Its body code must be 200 in addition to the request
                // succeeding.
                RecommendWorks recommendWorks = JsonUtils.fromJson(response, RecommendWorks.class);

                if (recommendWorks != null && recommendWorks.getCode() == 200 && recommendWorks.getMap() != null && recommendWorks.getMap().getHotWordsList() != null && !recommendWorks.getMap().getHotWordsList().isEmpty()) {
                    // Only the first hot word becomes the hint, and the cast expects SearchItem
                    // entries. With no onFail override, a failure leaves the current hint in
                    // place.
                    String hintText = ((SearchItem) recommendWorks.getMap().getHotWordsList().get(0)).getWords();
                    ((FindView) mView).setSearchHint(hintText);
                }
            }
        });
    }
}
