/*
 * Queues the four WxLoginService requests, each with the caller's ResponseCallback. The first two
 * go through the inherited mEngine, and the upload and bind calls look the service up through
 * ApiFactory on each call. Every method does nothing when its service is null, and its callback is
 * then never invoked.
 */
package com.cytevia.personal.wxapi;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;

import java.util.Map;

/**
 * Description: 微信登录
 */

public class WxLoginPresenter extends BaseModel<WxLoginService> {
    @Override
    protected WxLoginService createEngine() {
        return ApiFactory.createService(WxLoginService.class);
    }

    public void wxLogin(Map<String, String> params, ResponseCallback callback) {
        if (mEngine != null) {
            // enqueue returns at once; the result or failure arrives later through callback.
            mEngine.wxLogin(params).enqueue(callback);
        }
    }

    public void getWxLoginInfo(Map<String, String> params, ResponseCallback callback) {
        if (mEngine != null) {
            mEngine.getWxLoginInfo(params).enqueue(callback);
        }
    }

    public void uploadWxLoginInfo(String token, Map<String, String> params, ResponseCallback callback) {
        WxLoginService wxLoginService = ApiFactory.getService(WxLoginService.class);
        if (wxLoginService != null) {
            wxLoginService.uploadWxLoginInfo(token, params).enqueue(callback);
        }
    }

    public void bindWxLoginInfo(String token, Map<String, String> params,  ResponseCallback callback) {
        WxLoginService wxLoginService = ApiFactory.findService(WxLoginService.class);
        if(wxLoginService != null) {
            wxLoginService.bindWxLoginInfo(token, params).enqueue(callback);
        }
    }
}
