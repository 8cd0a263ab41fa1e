/*
 * Turns the register dialog's requests into network calls. Each method checks connectivity, builds
 * a string map of form fields and hands it to RegisterModel with a ResponseCallback bound to this
 * presenter. Non-null replies go to the view, which must implement RegisterCheckView because of
 * the cast. When offline, a network_error toast is shown and nothing is sent.
 */
package com.cytevia.personal.ui.login.register;

import android.support.annotation.NonNull;

import com.cytevia.personal.R;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册界面Presenter层，负责业务逻辑
 */
public class RegisterPresenter extends BasePresenter
{
    /**
     * 实例化 model 层
     */
    @Override
    protected BaseModel createModel()
    {
        return newModel();
    }

    /**
     * sendCode and register cast mModel to RegisterModel, so any override must return one.
     */
    protected RegisterModel newModel()
    {
        return new RegisterModel();
    }

    /**
     * 发送注册验证码
     * @param phone 手机号
     */
    public void sendCode(@NonNull String phone)
    {
        if (NetworkUtils.isNetworkAvailable())
        {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            ((RegisterModel) mModel).sendCode(params, new ResponseCallback(this)
            {
                @Override
                protected void onSuccess(JSONObject response)
                {
                    // A null response is dropped, so the view is never called for it.
                    if (response != null)
                    {
                        ((RegisterCheckView) RegisterPresenter.this.mView).onCodeSent(response);
                    }
                }
            });
        }
        else
        {
            UiUtils.postShortToast(R.string.network_error);
        }
    }

    /**
     * 注册
     */
    public void register(@NonNull String code, @NonNull String phone, @NonNull String password)
    {
        if (NetworkUtils.isNetworkAvailable())
        {
            Map<String, String> params = new HashMap<>();
            params.put("code", code);
            params.put("phone", phone);
            // The phone value is whatever the fragment read and trimmed from its username field.
            params.put("password", password);
            ((RegisterModel) mModel).registerByPhone(params, new ResponseCallback(this)
            {
                @Override
                protected void onSuccess(JSONObject response)
                {
                    if (response != null)
                    {
                        ((RegisterCheckView) RegisterPresenter.this.mView).onRegistered(response);
                    }
                }
            });
        }
        else
        {
            UiUtils.postShortToast(R.string.network_error);
        }
    }
}
