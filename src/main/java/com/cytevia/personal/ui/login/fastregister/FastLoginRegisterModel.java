/*
 * Model that creates the LoginRegisterApi Retrofit service as its engine and turns each request
 * into an asynchronous call. Results come back only through the given ResponseCallback.
 */
package com.cytevia.personal.ui.login.fastregister;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class FastLoginRegisterModel extends BaseModel {

    @Override
    protected Object createEngine() {
        return createApi();
    }

    protected LoginRegisterApi createApi() {
        return ApiFactory.createService(LoginRegisterApi.class);
    }

    public void registerPhone(Map<String, String> map, ResponseCallback callback) {
        // Registration builds a new service from createRegisterService on each call instead of
        // using mEngine.
        LoginRegisterApi api = ApiFactory.createRegisterService(LoginRegisterApi.class);
        Call<JSONObject> call =api.registerPhone(map);
        call.enqueue(callback);
    }

    /**
     * Relies on mEngine holding the LoginRegisterApi that createEngine returns; otherwise the cast
     * fails.
     */
    public void getUserInfo(ResponseCallback callback) {
        ((LoginRegisterApi) mEngine).getUserInfo().enqueue(callback);
    }

}
