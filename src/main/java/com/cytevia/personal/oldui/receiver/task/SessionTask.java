/*
 * Holds the network and preference steps of a periodic login-state check: reading the user,
 * binding a saved third-party account again, clearing the saved user, a keep-alive request and
 * recording the device's push token. Every request is enqueued asynchronously, and its callback is
 * built with null in place of a presenter. Those handlers touch only preferences and UserSession.
 * The only ordering between the methods is inside loginWithSavedAccount, which calls fetchUserInfo
 * only after the bind answers with code 200.
 */
package com.cytevia.personal.oldui.receiver.task;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.login.third.LoginApi;
import com.cytevia.personal.ui.main.MainService;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录状态的定时任务（LoginStateReceiver 按时钟节拍调用）：取用户信息、用保存的第三方账号重新登录、
 * 没有账号时按未登录继续、保持会话、上报设备状态
 */
public class SessionTask {

    /**
     * One LoginApi instance per task, shared by all of its login-side requests.
     */
    private final LoginApi loginApi = ApiFactory.create(LoginApi.class);

    /**
     * m/u/info：根 "code"，"obj" 是用户
     */
    public void fetchUserInfo(ResponseCallback callback) {
        // enqueue returns at once, and the given callback receives the response later.
        loginApi.fetchUserInfo().enqueue(callback);
    }

    /**
     * 用第三方登录时保存的账号（type 为 qq 或 weixin）重新登录，成功后取用户信息并保存
     */
    public void loginWithSavedAccount() {
        // Every value is read with an empty-string default, so a missing preference is sent as an
        // empty parameter instead of being left out.
        Map<String, String> map = new HashMap<>();
        map.put("type", PreferenceUtil.getString("type", ""));
        map.put("openId", PreferenceUtil.getString("open_id", ""));
        map.put("access_token", PreferenceUtil.getString("access_token", ""));
        map.put("expires", PreferenceUtil.getString("expires", ""));
        map.put("name", PreferenceUtil.getString("name", ""));
        map.put("sex", PreferenceUtil.getString("sex", ""));
        map.put("headImgUrl", PreferenceUtil.getString("headImgUrl", ""));
        loginApi.bindAccount("http://origin.example", map).enqueue(new ResponseCallback(null) {
            @Override
            protected void onSuccess(JSONObject result) {
                // Only a root code of 200 goes on to fetch the user. Any other code, or none at
                // all (optInt then gives 0), ends the chain silently.
                if (result.optInt("code") == 200) {
                    fetchUserInfo(new ResponseCallback(null) {
                        @Override
                        protected void onSuccess(JSONObject data) {
                            try {
                                // getJSONObject throws if "obj" is missing or is not an object. In
                                // that case neither the preference nor UserSession is changed.
                                JSONObject obj = data.getJSONObject("obj");
                                // The raw JSON is kept under the "user" preference, and the parsed
                                // UserBean is handed to UserSession.
                                PreferenceUtil.setString("user", obj.toString());
                                UserSession.saveUser(JsonUtils.fromJson(obj, UserBean.class));
                            } catch (JSONException e) {
                                LogUtils.logException(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 没有保存的账号：按未登录用户继续，不再留着旧的用户信息
     */
    public void loginAnonymously() {
        UserSession.saveUser(null);
    }

    /**
     * 带着会话 cookie 请求一次，服务端续期会话（新的 JSESSIONID 由 ApiFactory 保存）
     */
    public void refreshSession() {
        // The empty onSuccess throws the user data away; only the round trip matters here.
        fetchUserInfo(new ResponseCallback(null) {
            @Override
            protected void onSuccess(JSONObject result) {
            }
        });
    }

    /**
     * 上报设备状态（推送 token，设备类型 2）
     */
    public void refreshStatus() {
        // A fresh MainService is created on each call rather than kept in a field. A missing
        // push_token is sent as an empty string, and the result is ignored.
        ApiFactory.create(MainService.class).recordDevice(PreferenceUtil.getString("push_token", ""), "2")
                .enqueue(new ResponseCallback(null) {
                    @Override
                    protected void onSuccess(JSONObject result) {
                    }
                });
    }
}
