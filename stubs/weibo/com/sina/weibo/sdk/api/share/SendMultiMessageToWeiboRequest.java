// Stand-in for the Weibo share SDK request (com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest), which is not served.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    public String transaction;
    public WeiboMultiMessage multiMessage;
}
