// Stand-in for the QQ sign-in and share SDK entry (com.tencent.tauth.Tencent), which is not served.
// It answers as when QQ is not installed: login and share report an error to the listener.
// A test can set the answers with setTestAnswer: login then completes with the given JSON
// (e.g. {"ret":0,"openid":..,"access_token":..,"expires_in":..}), UserInfo.getUserInfo with the
// given profile, and shares complete. Answers arrive on the main thread, after the call returns.
// The last share's params are kept for tests (lastShareParams, lastShareToQzone).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {

    public static final int ERROR_NOT_INSTALLED = -6;

    private static JSONObject testLoginAnswer;
    private static JSONObject testUserInfoAnswer;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Test hook: the answers of the next logins and profile reads; null, null goes back to
     * "QQ not installed".
     */
    public static void setTestAnswer(JSONObject loginAnswer, JSONObject userInfoAnswer) {
        testLoginAnswer = loginAnswer;
        testUserInfoAnswer = userInfoAnswer;
    }

    public static JSONObject getTestUserInfoAnswer() {
        return testUserInfoAnswer;
    }

    public static void deliver(final IUiListener listener, final Object answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer != null) {
                    listener.onComplete(answer);
                } else {
                    listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
                }
            }
        });
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token.getAccessToken()) && !TextUtils.isEmpty(token.getOpenId());
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        deliver(listener, testLoginAnswer);
        return 0;
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        deliver(listener, testLoginAnswer);
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Test hook: the params of the last share and whether it went to QZone. */
    public static Bundle lastShareParams;
    public static boolean lastShareToQzone;

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = params;
        lastShareToQzone = false;
        deliver(listener, testLoginAnswer != null ? new JSONObject() : null);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = params;
        lastShareToQzone = true;
        deliver(listener, testLoginAnswer != null ? new JSONObject() : null);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * The real SDK hands a share or login answer, returned to the host activity's
     * onActivityResult, to the listener here. This stand-in already answers each call directly
     * (see deliver), so there is nothing left to hand over.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
