/*
 * Runs periodic session work off the system minute tick: user info sync every 60 ticks, session
 * refresh every 30 and status refresh every 1440. The counters and the SessionTask are static, so
 * they carry over between receiver instances. A sync with no session id, or one answered with 404,
 * falls back to logging in with the saved account or anonymously.
 */
package com.cytevia.personal.oldui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.oldui.receiver.task.SessionTask;
import com.cytevia.personal.oldui.receiver.event.UserInfoEvent;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Response;

public class LoginStateReceiver extends BroadcastReceiver {
    private static int userSyncPeriod = 60;
    private static int sessionPeriod = 30;
    private static int statusPeriod = 1440;

    /**
     * Ticks since each task last ran, so the first run of each comes after a full period rather
     * than on the first tick.
     */
    private static int userSyncTick = 0;
    private static int sessionTick = 0;
    private static int statusTick = 0;

    private static SessionTask sessionTask;

    private void syncUserInfo() {
        String token = SessionUtils.getSessionId();
        if (TextUtils.isEmpty(token)) {
            checkAccountType();
        } else {
            sessionTask.fetchUserInfo(new ResponseCallback(null) {
                @Override
                protected void onFail(Response<JSONObject> response) {
                    // Only a 404 clears the stored session id and cookie domain and logs in again;
                    // other failure codes are ignored.
                    if(response.code()==404) {
                        SessionUtils.saveSessionId("");
                        SessionUtils.saveCookieDomain("");
                        checkAccountType();
                    }
                }

                @Override
                protected void onSuccess(JSONObject data) {
                    try {
                        // Only a body code of 200 updates the user: its "obj" string is parsed
                        // into a UserBean, saved and posted as a UserInfoEvent. Parse errors are
                        // logged and dropped.
                        if (data.getInt("code") == 200) {
                            String userInfo = data.getString("obj");
                            UserBean user = JsonUtils.fromJson(userInfo, UserBean.class);
                            UserSession.saveUser(user);
                            EventBus.getDefault().post(new UserInfoEvent(user));
                        }
                    } catch (Exception e) {
                        LogUtils.logError("异常", e.toString());
                    }
                }
            });
        }
    }

    private void checkAccountType() {
        // A non-empty "type" preference selects loginWithSavedAccount; an empty or absent one
        // selects loginAnonymously.
        String account = PreferenceUtil.getString("type", "");
        if (!TextUtils.isEmpty(account)) {
            sessionTask.loginWithSavedAccount();
        } else {
            sessionTask.loginAnonymously();
        }
    }

    private void refreshSession() {
        String code = SessionUtils.getSessionId();
        // There is nothing to refresh without a stored session id.
        if (!TextUtils.isEmpty(code)) {
            sessionTask.refreshSession();
        }
    }

    private void refreshStatus() {
        sessionTask.refreshStatus();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // ACTION_TIME_TICK arrives once a minute, so the periods count minutes. Other actions are
        // ignored.
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            if (sessionTask == null) {
                sessionTask = new SessionTask();
            }
            userSyncTick++;
            sessionTick++;
            statusTick++;
            // For example, sessionTick reaching 30 gives 30 % 30 == 0, so the session refreshes
            // and the counter restarts at 0, which also keeps it from growing without bound.
            if ((userSyncTick % userSyncPeriod) == 0) {
                syncUserInfo();
                userSyncTick = 0;
            }
            if ((sessionTick % sessionPeriod) == 0) {
                refreshSession();
                sessionTick = 0;
            }
            if ((statusTick % statusPeriod) == 0) {
                refreshStatus();
                statusTick = 0;
            }
        }
    }

}
