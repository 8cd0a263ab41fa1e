/*
 * Presenter for the join dialog that loads pages of works and submits the chosen ids through
 * ActionJoinModel. It passes each outcome to the ActionJoinView held in mView.
 */
package com.cytevia.personal.ui.action.join;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.UserActionWorksBean;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.UiUtils;

import org.json.JSONObject;

import retrofit2.Response;

public class ActionJoinPresenter extends BasePresenter {
    public static final String TAG = ActionJoinPresenter.class.getSimpleName();

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected ActionJoinModel newModel() {
        return new ActionJoinModel();
    }

    /**
     * The whole reply, not just one field, is parsed into UserActionWorksBean. The requested page
     * number is passed back so the view knows whether to replace the list or append to it.
     */
    public void loadWorks(int activityId, int page) {
        ((ActionJoinModel) mModel).loadWorks(activityId, page, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                final UserActionWorksBean result = JsonUtils.fromJson(response.toString(), UserActionWorksBean.class);
                ((ActionJoinView) mView).showWorks(result, page);
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base failure handling runs first, then the view rolls back its page counter.
                super.onFail(response);
                ((ActionJoinView) mView).onLoadMoreFail();
            }
        });
    }

    public void applyWorks(int activityId, String worksStr) {
        ((ActionJoinModel) mModel).applyWorks(activityId, worksStr, new ResponseCallback(this) {
            // A reply with any code other than 200 shows the server's msg as a toast and leaves
            // the dialog open; only code 200 reaches onJoinSuccess.
            @Override
            protected void onSuccess(JSONObject response) {
                Logger.logDebug(TAG, "===参与活动返回===" + response.toString());
                if (response.optInt("code") != 200) {
                    UiUtils.shortToast(response.optString("msg"));
                } else {
                    ((ActionJoinView) mView).onJoinSuccess();
                }
            }
        });
    }
}
