/*
 * Presenter for the work-detail screen that sends detail, upvote, collect and comment requests and
 * reports each outcome to the ActionInfoView held in mView. loadDetail goes through
 * ActionInfoModel, while the other calls take the API straight from the model's engine. Each
 * request gets a ResponseCallback bound to this presenter. Its onSuccess reads the JSON reply, and
 * its onFail overrides report failures wherever the view has a failure callback.
 */
package com.cytevia.personal.ui.action.info;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.utils.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class ActionInfoPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected ActionInfoModel newModel() {
        return new ActionInfoModel();
    }

    /**
     * Only a reply whose code is 200 and whose obj parses into a WorksInfo reaches the view; any
     * other reply ends here with no view call.
     */
    public void loadDetail(String code) {
        ((ActionInfoModel) mModel).loadDetail(code, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                if (response.has("code") && response.optInt("code") == 200) {
                    // obj is read as a string and parsed on its own, so a missing obj gives an
                    // empty string here, and a null result is skipped below.
                    WorksInfo worksInfo = JsonUtils.fromJson(response.optString("obj"), WorksInfo.class);
                    if (worksInfo != null) {
                        ((ActionInfoView) mView).onWorksInfoLoaded(worksInfo);
                    }
                }
            }
        });
    }

    /**
     * Only success is reported: a null reply, a missing code or a code other than 200 returns
     * silently.
     */
    public void upvote(String id) {
        ((ActionInfoApi) ((ActionInfoModel) mModel).getEngine()).upvote(id)
                .enqueue(new ResponseCallback(this) {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        if (response == null
                                || !response.has("code")
                                || response.optInt("code") != 200) {
                            return;
                        }
                        ((ActionInfoView) mView).onUpvoteSuccess();
                    }
                });
    }

    /**
     * Unlike upvote, onSuccess here does not check the code field, so any reply delivered to
     * onSuccess counts as cancelled.
     */
    public void cancelCollect(String id) {
        ((ActionInfoApi) ((ActionInfoModel) mModel).getEngine())
                .cancelCollect(id).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                ((ActionInfoView) mView).onCancelCollectSuccess();
            }

            // super.onFail is not called, so the view callback is the only failure handling for
            // this request.
            @Override
            protected void onFail(Response<JSONObject> response) {
                ((ActionInfoView) mView).onCancelCollectFail();
            }
        });
    }

    public void collect(String id) {
        ((ActionInfoApi) ((ActionInfoModel) mModel).getEngine())
                .collect(id).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                ((ActionInfoView) mView).onCollectSuccess();
            }

            // As in cancelCollect, super.onFail is not called; onCollectFail is the only failure
            // handling here.
            @Override
            protected void onFail(Response<JSONObject> response) {
                ((ActionInfoView) mView).onCollectFail();
            }
        });
    }

    /**
     * A reply with any code other than 200 passes the server's msg to onCommentFail. A failure
     * delivered to onFail passes null instead, so the view must accept a null message.
     */
    public void submitComment(Map<String, String> map) {
        ((ActionInfoApi) ((ActionInfoModel) mModel).getEngine())
                .submitComment(map).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                if (response.optInt("code") == 200) {
                    ((ActionInfoView) mView).onCommentSuccess();
                } else {
                    String msg = response.optString("msg");
                    ((ActionInfoView) mView).onCommentFail(msg);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                ((ActionInfoView) mView).onCommentFail(null);
            }
        });
    }
}
