/*
 * Model that creates a ForgetPwdApi service as its engine. Each method casts mEngine to
 * ForgetPwdApi and queues an asynchronous call with the caller's ResponseCallback.
 */
package com.cytevia.personal.ui.login.forgetpwd;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;

import java.util.Map;

public class ForgetPwdModel extends BaseModel {

    @Override
    protected Object createEngine() {
        return createApi();
    }

    protected ForgetPwdApi createApi() {
        return ApiFactory.createService(ForgetPwdApi.class);
    }

    /**
     * Returns nothing; the server reply arrives only through callback.
     */
    public void requestResetCode(Map<String, String> params, ResponseCallback callback) {
        ((ForgetPwdApi)mEngine).requestResetCode(params).enqueue(callback);
    }

    public void retrievePassword(Map<String, String> param, ResponseCallback callback) {
        ((ForgetPwdApi)mEngine).retrievePassword(param).enqueue(callback);
    }
}
