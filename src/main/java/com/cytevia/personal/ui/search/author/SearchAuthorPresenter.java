/*
 * Runs the author-side requests for search: paged author search by keyword, a recommended-author
 * list, and follow or unfollow of one author. Each method builds its request through the engine of
 * the SearchPresenter model and enqueues it with a ResponseCallback tied to this presenter. Each
 * outcome goes back to the SearchAuthorView as either a result or a matching failure call. Search
 * calls carry their page number through, so the view knows which page failed. Follow and unfollow
 * write the returned status into the given Fans object before passing it and the adapter to the
 * view.
 */
package com.cytevia.personal.ui.search.author;

import android.text.TextUtils;

import com.cytevia.personal.R;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.model.domain.Fans;
import com.cytevia.personal.model.domain.FindSearchAuthors;
import com.cytevia.personal.model.domain.RecommendAuthors;
import com.cytevia.personal.ui.search.SearchPresenter;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 搜索关联的作者Presenter
 */
public class SearchAuthorPresenter extends BasePresenter<SearchAuthorView, SearchPresenter> {

    public static final String TAG = SearchAuthorPresenter.class.getSimpleName();

    @Override
    protected SearchPresenter createModel() {
        // Delegates to createSearchModel, so a subclass can supply a different model by overriding
        // that hook.
        return createSearchModel();
    }

    protected SearchPresenter createSearchModel() {
        return new SearchPresenter();
    }

    /**
     * pageNo is captured final so both callbacks report against the page that was asked for.
     * Without a network connection no request is made: a toast is posted and the page is reported
     * as failed at once.
     */
    public void searchAuthors(String keyword, final int pageNo) {
        if (NetworkUtils.isNetworkAvailable()) {
            Map<String, String> maps = new HashMap<>();
            maps.put("content", keyword);
            maps.put("pageNo", pageNo + "");
            maps.put("pageSize", 10 + "");

            // userId is added only for a signed-in session, so a guest search sends just content,
            // pageNo and pageSize (10).
            if (!TextUtils.isEmpty(UserSession.getUserId())) {
                maps.put("userId", UserSession.getUserId());
            }

            mModel.getEngine().hotAuthors(maps).enqueue(new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject response) {
                    if (response == null) {
                        mView.showSearchFailure(pageNo);
                    } else {
                        FindSearchAuthors worksInfo = JsonUtils.fromJson(response, FindSearchAuthors
										.class);
                        // A null body and a parsed body whose code is not 200 both count as a
                        // failed page; a reply with code 500, for example, reaches
                        // showSearchFailure(pageNo).
                        if (worksInfo == null || worksInfo.getCode() != 200) {
                            mView.showSearchFailure(pageNo);
                        } else {
                            mView.showSearchResult(worksInfo, pageNo);
                        }
                    }
                }

                @Override
                protected void onFail(Response<JSONObject> response) {
                    super.onFail(response);
                    mView.showSearchFailure(pageNo);
                }
            });
        } else {
            UiUtils.postShortToast(R.string.network_unavailable);
            mView.showSearchFailure(pageNo);
        }
    }

    /**
     * Sends the same hotAuthors request as searchAuthors, carrying only the caller's userId, and
     * parses the reply as RecommendAuthors. A null or empty userId sends an empty map.
     */
    public void loadRecommendAuthors(String userId) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(userId))
            params.put("userId", userId);
        mModel.getEngine().hotAuthors(params).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                RecommendAuthors model = JsonUtils.fromJson(response, RecommendAuthors.class);
                // A missing list also counts as failure, so showRecommendAuthors is never handed a
                // null list.
                if (model == null || model.getCode() != 200 || model.getList() == null) {
                    mView.showRecommendFailure();
                } else {
                    mView.showRecommendAuthors(model.getList());
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                mView.showRecommendFailure();
            }
        });
    }

    /**
     * With no user info there is no id to send, so failure is reported without making a request.
     */
    public void followAuthor(final Fans fans, final CommonAdapter adapter) {
        if (fans.getUserInfo() == null) {
            mView.showFollowFailure();
        } else {
            mModel.getEngine().saveAttention(fans.getUserInfo().getId()).enqueue(new
					ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject response) {
                    // Defaults to 1 when the reply has no usable map.status. A JSONException from
                    // a missing map or status is logged and this default kept, so a reply of {}
                    // still sets status 1.
                    int status = 1;
                    try {
                        JSONObject jRet = response.getJSONObject("map");
                        if (jRet != null) {
                            status = jRet.getInt("status");
                        }
                    } catch (JSONException e) {
                        LogUtils.logException(e);
                    }
                    // The status is stored on the caller's own Fans instance, and the adapter
                    // travels with it so the view can redraw that row.
                    fans.setStatus(status);
                    mView.showFollowStatus(fans, adapter);
                }

                @Override
                protected void onFail(Response<JSONObject> response) {
                    super.onFail(response);
                    mView.showFollowFailure();
                }
            });
        }
    }

    public void unfollowAuthor(final Fans fans, final CommonAdapter adapter) {
        if (fans.getUserInfo() == null) {
            mView.showUnfollowFailure();
        } else {
            mModel.getEngine().cancelAttention(fans.getUserInfo().getId()).enqueue(new
					ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject response) {
                    // Falls back to 0 rather than 1, so a reply lacking map.status leaves the fan
                    // marked with 0.
                    int status = 0;
                    try {
                        JSONObject jRet = response.getJSONObject("map");
                        if (jRet != null) {
                            status = jRet.getInt("status");
                        }
                    } catch (JSONException e) {
                        LogUtils.logException(e);
                    }
                    fans.setStatus(status);
                    mView.showUnfollowStatus(fans, adapter);
                }

                @Override
                protected void onFail(Response<JSONObject> response) {
                    super.onFail(response);
                    mView.showUnfollowFailure();
                }
            });
        }
    }
}
