/*
 * Model that issues the login requests: createEngine supplies the LoginApi that BaseModel keeps in
 * mEngine, and each method enqueues a call with the caller's callback.
 */
package com.cytevia.personal.ui.login.third;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.base.BaseModel;

import java.util.Map;

public class ThirdLoginModel extends BaseModel {
    @Override
    protected Object createEngine() {
        return newApi();
    }

    protected LoginApi newApi() {
        return ApiFactory.create(LoginApi.class);
    }

    public void bindAccount(String origin, Map<String, String> param, ResponseCallback responseCallback) {
        // Builds a new API with createApi rather than using mEngine.
        ApiFactory.createApi(LoginApi.class)
                .bindAccount(origin, param).enqueue(responseCallback);
    }

    public void fetchUserInfo(ResponseCallback responseCallback) {
        ((LoginApi) mEngine).fetchUserInfo().enqueue(responseCallback);
    }
}
