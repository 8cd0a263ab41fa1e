/*
 * Registers the device with the XG push service. On success it saves the returned token under
 * "push_token" through PreferenceUtil; a failure is only logged.
 */
package com.cytevia.personal.utils;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

/**
 * Push相关
 */
public class PushUtil {

    /**
     * 启动Push
     */
    public static void registerPush(final Context context) {
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // data.toString() assumes data is non-null on success, and the stored value is the
                // callback data, not XGPushConfig.getToken.
                PreferenceUtil.setString("push_token", data.toString());
                Logger.logDebug("XGPUSH", data.toString());
                Logger.logDebug("XGPUSH", "token = " + XGPushConfig.getToken(context));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                // The token is not stored or cleared on failure, so any earlier "push_token" value
                // remains.
                Logger.logDebug("XGPUSH", data.toString());
            }
        });
    }
}
