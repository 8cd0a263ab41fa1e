// Stand-in for the Weibo share SDK text part (com.sina.weibo.sdk.api.TextObject), which is not served.
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
