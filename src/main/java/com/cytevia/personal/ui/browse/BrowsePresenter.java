/*
 * Turns browse-screen actions into BrowseApi requests and reports each outcome to the BrowseView
 * held in mView. Each public method takes the API from the model's engine and enqueues a
 * ResponseCallback bound to this presenter. The onSuccess or onFail override of that callback then
 * calls one view method. Most requests count as successful only when the JSON carries code 200,
 * but collect and cancel-collect do not check it.
 */
package com.cytevia.personal.ui.browse;

import com.cytevia.personal.R;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.model.domain.WorksStyleBean;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class BrowsePresenter extends BasePresenter {

    /**
     * Log tag for the follow-response debug output.
     */
    public static final String TAG = BrowsePresenter.class.getSimpleName();

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Hook that chooses the model instance; overriding it swaps the model without changing
     * createModel.
     */
    protected BrowseModel newModel() {
        return new BrowseModel();
    }

    // 取消收藏
    public void cancelCollect(String id) {
        ((BrowseApi)((BrowseModel) mModel).getEngine()).cancelCollect(id).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                ((BrowseView) mView).onCancelCollectSuccess();
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                ((BrowseView) mView).onCancelCollectFailed();
            }
        });
    }

    // 收藏
    public void collect(String id) {
        ((BrowseApi)((BrowseModel) mModel).getEngine()).saveCollect(id).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                ((BrowseView) mView).onCollectSuccess();
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                ((BrowseView) mView).onCollectFailed();
            }
        });
    }

    public void comment(Map<String, String> commentMap) {
        ((BrowseApi)((BrowseModel) mModel).getEngine()).saveComment(commentMap).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                // The server reports its own result in code. Any value other than 200 passes the
                // server's msg to the view, while a request failure passes null, so
                // onCommentFailed must accept a null message.
                if(result.optInt("code") == 200) {
                    ((BrowseView) mView).onCommentSuccess();
                } else {
                    String msg = result.optString("msg");
                    ((BrowseView) mView).onCommentFailed(msg);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                ((BrowseView) mView).onCommentFailed(null);
            }
        });
    }

    /**
     * The argument is sent as the userId query value of the attention request and is handed back
     * unchanged to onFollowSuccess.
     */
    public void follow(final String code) {
        // Without a network the request is never sent: a toast is posted and the view gets
        // onFollowFailed at once.
        if(NetworkUtils.isNetworkAvailable()) {
            ((BrowseApi)((BrowseModel) mModel).getEngine()).saveAttention(code).enqueue(new ResponseCallback(this) {
                @Override
                protected void onSuccess(JSONObject result) {
                    // Unlike the other requests, a body with no code field counts as success here.
                    // Only a null body or a code other than 200 is a failure.
                    if(result != null && (!result.has("code") || result.optInt("code") == 200)) {
                        Logger.logDebug(TAG, "===关注作者返回：===" + result.toString());
                        // Status defaults to 1 and is replaced only when map.status exists. For
                        // example, {"code":200,"map":{"status":0}} gives 0, while {"code":200} or
                        // a map without status gives 1.
                        int status = 1;
                        if (result.has("map") && result.optJSONObject("map") != null && result.optJSONObject("map").has("status")) {
                            status = result.optJSONObject("map").optInt("status");
                        }

                        ((BrowseView) mView).onFollowSuccess(code, status);
                    } else {
                        ((BrowseView) mView).onFollowFailed();
                    }
                }

                @Override
                protected void onFail(Response<JSONObject> response) {
                    // The base failure handling runs first, then the view is told.
                    super.onFail(response);
                    ((BrowseView) mView).onFollowFailed();
                }
            });
        } else {
            UiUtils.postShortToast(R.string.network_unavailable);
            ((BrowseView) mView).onFollowFailed();
        }
    }

    // 点赞
    public void upvote(String id) {
        ((BrowseApi)((BrowseModel) mModel).getEngine()).saveUpvote(id).enqueue(new ResponseCallback(this) {
            // Upvote only ever notifies on success. A missing code, a code other than 200, or a
            // failed request (there is no onFail override) leaves the view untouched.
            @Override
            protected void onSuccess(JSONObject result) {
                if (result != null && result.has("code")) {
                    if (result.optInt("code") == 200) {
                        ((BrowseView) mView).onUpvoteSuccess();
                    }
                }
            }
        });
    }

    // 样式详情
    public void loadStyle(String fotoId) {
        ((BrowseApi)((BrowseModel) mModel).getEngine()).getStyleDetail(fotoId).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                if (result != null && result.has("code") && result.optInt("code") == 200) {
                    // The whole response, not a nested field, is parsed into WorksStyleBean.
                    WorksStyleBean stylebean = JsonUtils.fromJson(result.toString(), WorksStyleBean.class);
                    ((BrowseView) mView).onTemplateLoaded(stylebean);
                } else {
                    ((BrowseView) mView).onTemplateFailed();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((BrowseView) mView).onTemplateFailed();
            }
        });
    }

    public void loadWorks(final String code) {
        ((BrowseModel) mModel).loadWorkDetail(code, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                // Any response without code 200, and any request failure, hands the same code to
                // the view's loadWorkByCode; for example, {"code":404} leads to
                // loadWorkByCode(code).
                if (result.has("code") && result.optInt("code") == 200) {
                    WorksInfo bean = JsonUtils.fromJson(result.optString("obj"), WorksInfo.class);
                    // When fromJson yields null for the obj field, neither onWorksLoaded nor
                    // loadWorkByCode is called.
                    if (bean != null) {
                        ((BrowseView) mView).onWorksLoaded(bean);
                    }
                } else {
                    ((BrowseView) mView).loadWorkByCode(code);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((BrowseView) mView).loadWorkByCode(code);
            }
        });
    }
}
