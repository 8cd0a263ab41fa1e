/*
 * Wraps RegisterApi calls for the register and reset screens, running each request asynchronously
 * and handing the outcome to the given ResponseCallback. sendCode and registerByPhone get a
 * service from ApiFactory.createService on every call, while the reset and check methods go
 * through the mEngine field inherited from BaseModel, cast to RegisterApi.
 */
package com.cytevia.personal.ui.login.register;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * model 实现层，负责操作数据，包括读，写，更新等
 *
 */
public class RegisterModel extends BaseModel
{
    /**
     * 实例实现类
     *
     * @return 实例实现类
     */
    @Override
    protected Object createEngine()
    {
        // Supplies the RegisterApi service as this model's engine object.
        return createApi();
    }

    protected RegisterApi createApi()
    {
        return ApiFactory.getService(RegisterApi.class);
    }


    public void sendCode(Map<String, String> params, ResponseCallback responseCallback)
    {
        Call<JSONObject> task = ApiFactory.createService(RegisterApi.class).sendRegisterCode(params);
        // enqueue returns at once; responseCallback is invoked later with the response or the
        // failure.
        task.enqueue(responseCallback);
    }

    public void registerByPhone(Map<String, String> params, ResponseCallback responseCallback)
    {
        Call<JSONObject> task = ApiFactory.createService(RegisterApi.class).registerByPhone(params);
        task.enqueue(responseCallback);
    }

    public void sendResetCode(Map<String, String> params, ResponseCallback responseCallback)
    {
        // Depends on mEngine holding a RegisterApi; any other type would throw ClassCastException
        // at this cast.
        Call<JSONObject> task = ((RegisterApi)mEngine).sendResetCode(params);
        task.enqueue(responseCallback);
    }

    public void checkPhoneCode(Map<String, String> params, ResponseCallback responseCallback)
    {
        Call<JSONObject> task = ((RegisterApi)mEngine).checkPhoneCode(params);
        task.enqueue(responseCallback);
    }

    public void resetPassword(Map<String, String> params, ResponseCallback responseCallback)
    {
        Call<JSONObject> task = ((RegisterApi) mEngine).resetPassword(params);
        task.enqueue(responseCallback);
    }

}
