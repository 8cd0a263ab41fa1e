// Stand-in for the Weibo share SDK factory (com.sina.weibo.sdk.api.share.WeiboShareSDK), which is not served.
// It answers as when the Weibo client is not installed: sendRequest returns false. A test can
// set setTestAnswer(true): requests are then accepted and the last one is kept.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public class WeiboShareSDK {

    private static boolean testAnswer;
    private static SendMultiMessageToWeiboRequest lastRequest;

    public static void setTestAnswer(boolean installed) {
        testAnswer = installed;
    }

    public static SendMultiMessageToWeiboRequest getLastRequest() {
        return lastRequest;
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return testAnswer;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                if (testAnswer) {
                    lastRequest = request;
                }
                return testAnswer;
            }
        };
    }
}
