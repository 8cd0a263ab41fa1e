/*
 * Model for the work-detail screen that builds the Retrofit ActionInfoApi in createEngine.
 * loadDetail casts mEngine back to that API and adds the current user's id from UserSession to the
 * request.
 */
package com.cytevia.personal.ui.action.info;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseModel;

public class ActionInfoModel extends BaseModel {

    @Override
    protected Object createEngine() {
        return createApi();
    }

    protected ActionInfoApi createApi() {
        return ApiFactory.create(ActionInfoApi.class);
    }

    public void loadDetail(String code, ResponseCallback callback) {
        ((ActionInfoApi) mEngine).loadDetail(code, UserSession.getUserId()).enqueue(callback);
    }
}
