/*
 * Loads one page of activities through FindModel and reports either the parsed result or the
 * failure back to the ActionView.
 */
package com.cytevia.personal.ui.find.action;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.FindActionBean;
import com.cytevia.personal.ui.find.FindModel;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.Logger;

import org.json.JSONObject;

import retrofit2.Response;

public class ActionPresenter extends BasePresenter {
    public static final String TAG = ActionPresenter.class.getSimpleName();

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected FindModel newModel() {
        return new FindModel();
    }

    /**
     * Requests 10 items per page, the same size ActionFragment uses to spot the last page. The
     * callback captures pageNum, so each response is reported with the page it was asked for, even
     * if the fragment's own counter has since changed.
     */
    public void loadActions(int pageNum) {
        ((FindModel) mModel).loadActivities(10, pageNum, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                Logger.logDebug(ActionPresenter.TAG, "===发现获取活动返回：===" + result.toString());
                // The whole JSON reply is converted to FindActionBean, and the fragment then
                // checks for a null bean or list.
                FindActionBean actionList = JsonUtils.fromJson(result.toString(), FindActionBean.class);
                ((ActionView) ActionPresenter.this.mView).showActions(actionList, pageNum);
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base callback's failure handling runs before the view is told, so showing
                // the error state is the last step.
                super.onFail(response);
                ((ActionView) ActionPresenter.this.mView).showLoadError();
            }
        });
    }
}
