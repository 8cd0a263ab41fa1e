/*
 * Turns the model's asynchronous social requests into WorksView callbacks for works screens. Each
 * public method hands mModel a ResponseCallback tied to this presenter, inspects the result and
 * calls the matching view method, passing back the id or adapter position the caller supplied.
 * Follow and unfollow check connectivity first and report failure at once when offline; upvote,
 * collect and cancel-collect send the request without that check. Success rules differ: follow
 * accepts a missing code, unfollow and upvote require an explicit 200, and collect and
 * cancel-collect accept any response routed to onSuccess.
 */
package com.cytevia.personal.ui.works;

import com.cytevia.personal.R;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;

import org.json.JSONObject;

import retrofit2.Response;

public abstract class WorksBasePresenter<V extends WorksView, M extends WorksBaseModel> extends BasePresenter<V, M>
{
    /**
     * When offline, no request is sent. The user sees a toast and the view gets onFollowFail.
     */
    public void followAuthor(final String id)
    {
        if (NetworkUtils.isNetworkAvailable())
        {
            mModel.follow(id, new ResponseCallback(this)
            {
                @Override
                protected void onSuccess(JSONObject json)
                {
                    // Success needs a non-null body whose "code" is absent or 200; for example
                    // {"code":500} goes to onFollowFail, while {} counts as success.
                    if (json != null && (!json.has("code") || json.optInt("code") == 200))
                    {
                        Logger.logDebug("WorksBasePresenter", "===关注作者返回：===" + json.toString());
                        // Status defaults to 1 and is replaced only when "map" is an object that
                        // holds "status": {"map":{"status":2}} yields 2, while {"map":null} or no
                        // "map" keeps 1.
                        int status = 1;
                        if (json.has("map") && json.optJSONObject("map") != null && json.optJSONObject("map").has("status"))
                        {
                            status = json.optJSONObject("map").optInt("status");
                        }
                        mView.onFollowSuccess(id, status);
                    } else
                    {
                        mView.onFollowFail();
                    }
                }

                @Override
                protected void onFail(Response<JSONObject> response)
                {
                    // The base ResponseCallback failure handling runs before the view is told, so
                    // both take effect on a failed request.
                    super.onFail(response);
                    mView.onFollowFail();
                }
            });
        } else
        {
            UiUtils.postShortToast(R.string.network_unavailable);
            mView.onFollowFail();
        }
    }

    public void unfollowAuthor(final String id)
    {
        if (NetworkUtils.isNetworkAvailable())
        {
            mModel.unfollow(id, new ResponseCallback(this)
            {
                @Override
                protected void onSuccess(JSONObject json)
                {
                    // A null body counts as failure, and this check must come before
                    // json.toString() below.
                    if (json == null)
                    {
                        mView.onUnfollowFail();
                    } else
                    {
                        Logger.logDebug("WorksBasePresenter", "===取消关注作者返回：===" + json.toString());
                        // Unlike followAuthor, a missing "code" reads as 0 here, so the call
                        // fails. Only an explicit 200 reaches mView.onUnfollowSuccess.
                        if (json.optInt("code") != 200)
                        {
                            mView.onUnfollowFail();
                        } else
                        {
                            mView.onUnfollowSuccess(id);
                        }
                    }
                }

                @Override
                protected void onFail(Response<JSONObject> response)
                {
                    super.onFail(response);
                    // super.onFail runs first, as in followAuthor, then the view learns the
                    // unfollow failed.
                    mView.onUnfollowFail();
                }
            });
        } else
        {
            UiUtils.postShortToast(R.string.network_unavailable);
            mView.onUnfollowFail();
        }
    }

    public void upvoteWork(String id, final int position)
    {
        // No connectivity check and no onFail override here, so the view only ever receives
        // onUpvoteSuccess from this request.
        mModel.upvote(id, new ResponseCallback(this)
        {
            @Override
            protected void onSuccess(JSONObject json)
            {
                // "code" must be present and equal to 200; for example {} or {"code":201} produces
                // no view callback at all.
                if (json != null && json.has("code") && json.optInt("code") == 200)
                {
                    mView.onUpvoteSuccess(position);
                }
            }
        });
    }

    public void cancelCollectWork(String sceneId, final int position)
    {
        mModel.cancelCollect(sceneId, new ResponseCallback(this)
        {
            @Override
            protected void onSuccess(JSONObject json)
            {
                // The body is not inspected, so any response routed to onSuccess, even a null one,
                // reports success for this position.
                mView.onCancelCollectSuccess(position);
            }

            @Override
            protected void onFail(Response<JSONObject> response)
            {
                // super.onFail is not called here, unlike in followAuthor and unfollowAuthor; only
                // the view reacts.
                mView.onCancelCollectFail();
            }
        });
    }

    public void collectWork(String id, final int position)
    {
        mModel.collect(id, new ResponseCallback(this)
        {
            @Override
            protected void onSuccess(JSONObject json)
            {
                // As with cancel-collect, the body is not inspected; reaching onSuccess is enough
                // to report success.
                mView.onCollectSuccess(position);
            }

            @Override
            protected void onFail(Response<JSONObject> response)
            {
                // Skips super.onFail, so only onCollectFail on the view handles the failure.
                mView.onCollectFail();
            }
        });
    }
}
