/*
 * Supplies the Retrofit ActionWorksApi as this model's engine and sends the activity works request
 * through it.
 */
package com.cytevia.personal.ui.action.works;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.ui.works.WorksBaseModel;

/**
 * 活动现场数据模型
 */
public class ActionWorksModel extends WorksBaseModel {

    @Override protected Object createEngine() {
        return createApi();
    }

    protected ActionWorksApi createApi() {
        return ApiFactory.createService(ActionWorksApi.class);
    }

    /**
     * Sends the current user id, or an empty string when it is null. enqueue runs the request
     * asynchronously and reports to responseCallback.
     */
    public void fetchWorks(final int id, final int pageSize, final int pageNo, ResponseCallback responseCallback) {
        ((ActionWorksApi) mEngine).fetchActionWorks(id, pageSize, pageNo, UserSession.getUserId() != null ? UserSession.getUserId() : "")
                .enqueue(responseCallback);
    }
}
