/*
 * Turns LoginApi calls into enqueued requests whose replies go to a ResponseCallback. User info
 * goes through the engine returned by createEngine, while login, quick login and code requests
 * call ApiFactory.createService on each request.
 */
package com.cytevia.personal.ui.login.login;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.base.BaseModel;

import java.util.Map;

public class LoginModel extends BaseModel {

    @Override
    protected Object createEngine() {
        return createApi();
    }

    protected LoginApi createApi() {
        return ApiFactory.getService(LoginApi.class);
    }

    public void requestLogin(String origin, Map<String, String> params, ResponseCallback responseCallback) {
        ApiFactory.createService(LoginApi.class).login(origin, params).enqueue(responseCallback);
    }

    /**
     * Unlike the other requests, this casts the inherited mEngine to LoginApi, so it relies on the
     * engine being the LoginApi built by createEngine.
     */
    public void requestUserInfo(ResponseCallback responseCallback) {
        ((LoginApi) mEngine).getUserInfo().enqueue(responseCallback);
    }

    public void requestQuickLogin(Map<String, String> params, ResponseCallback responseCallback) {
        ApiFactory.createService(LoginApi.class).quickLogin(params).enqueue(responseCallback);
    }

    public void requestRegisterCode(Map<String, String> params, ResponseCallback responseCallback) {
        ApiFactory.createService(LoginApi.class).sendRegisterCode(params).enqueue(responseCallback);
    }
}
