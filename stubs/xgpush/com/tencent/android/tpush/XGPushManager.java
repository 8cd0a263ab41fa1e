// Stand-in for the XG push SDK registration (com.tencent.android.tpush.XGPushManager), which is not served.
// Registering reports the locally made token (XGPushConfig.getToken) to the callback on the main
// thread, after the call returns.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

    public static void registerPush(final Context context, final XGIOperateCallback callback) {
        // This stub never calls onFail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(XGPushConfig.getToken(context), 0);
            }
        });
    }
}
