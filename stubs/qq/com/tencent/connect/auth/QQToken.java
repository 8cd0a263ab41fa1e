// Stand-in for the QQ SDK session token (com.tencent.connect.auth.QQToken), which is not served.
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;
    private String openId;
    private String accessToken;
    private String expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        // Kept as given; the QQ SDK derives an expiry time from it.
        this.expiresIn = expiresIn;
    }
}
