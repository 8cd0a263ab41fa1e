// Stand-in for the Weibo share SDK handle (com.sina.weibo.sdk.api.share.IWeiboShareAPI), which is not served.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {

    boolean registerApp();

    /** False when the Weibo client is not installed. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
