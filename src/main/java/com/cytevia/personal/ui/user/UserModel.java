/*
 * Model for the user screen. It builds the UserApi engine and queues profile and own-works
 * requests on it with the caller's ResponseCallback. It also parses profile JSON into a UserBean.
 */
package com.cytevia.personal.ui.user;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.works.WorksBaseModel;
import com.cytevia.personal.utils.JsonUtils;

public class UserModel extends WorksBaseModel {

    /**
     * getUserInfo and getMyWorks cast the engine to UserApi, so an override of createApi must
     * still return a UserApi.
     */
    @Override protected Object createEngine() {
        return createApi();
    }

    protected UserApi createApi() {
        return ApiFactory.create(UserApi.class);
    }

    public void getUserInfo(ResponseCallback callback) {
        ((UserApi) mEngine).getUserInfo().enqueue(callback);
    }

    public UserBean parseUserBean(String str) {
        return JsonUtils.fromJson(str, UserBean.class);
    }

    public void getMyWorks(int pageNo, ResponseCallback callback) {
        ((UserApi) mEngine).getMyWorks(pageNo).enqueue(callback);
    }

    /**
     * Builds a fresh UserApi through ApiFactory.createPlain on every call instead of using
     * mEngine.
     */
    public UserApi getPlainApi() {
        return ApiFactory.createPlain(UserApi.class);
    }
}
