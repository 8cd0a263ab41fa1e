/*
 * Supplies the browse screen's network engine, a BrowseApi instance from ApiFactory, and issues
 * the work-detail request on it.
 */
package com.cytevia.personal.ui.browse;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseModel;

public class BrowseModel extends BaseModel {
    @Override
    protected Object createEngine() {
        return createApi();
    }

    protected BrowseApi createApi() {
        return ApiFactory.create(BrowseApi.class);
    }

    public void loadWorkDetail(String code, ResponseCallback cb) {
        // The current user id is read from UserSession on every call and sent as the userId query
        // value; the response goes to cb.
        final String userId = UserSession.getUserId();
        ((BrowseApi)mEngine).getDetail(code, userId).enqueue(cb);
    }
}
