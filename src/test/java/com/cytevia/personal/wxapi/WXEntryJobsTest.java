/*
 * Hands WXEntryActivity the auth response WeChat would deliver, packed as intent extras by
 * SendAuth.Resp.toBundle, and checks what the screen does according to the static flag set
 * beforehand. With flag 1 the screen signs in, and the test reads the stored profile from
 * PreferenceUtil. With flag 2 it binds the code to the signed-in user, which the test sees through
 * a LoginSuccessEvent on EventBus and through StandInServer's user records. The flag is static, so
 * the bind test resets it to 1 in finally.
 */
package com.cytevia.personal.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.SessionUtils;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** WeChat hands the app an auth code; the callback screen signs in or binds with it. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryJobsTest {

    /**
     * toBundle writes errCode and code into the bundle, the form in which the activity reads them
     * back from its launching intent.
     */
    private static Intent answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent().putExtras(extras);
    }

    /**
     * Set by the EventBus delivery and polled by the bind test; it only changes while this
     * instance is registered.
     */
    private boolean bound;

    @Subscribe
    public void onBound(LoginSuccessEvent event) {
        bound = true;
    }

    @Test
    public void authCodeSignsInWithTheWeChatProfile() throws Exception {
        PreferenceUtil.init();
        WXEntryActivity.setFlag(1);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_OK, "c0de")).setup().get();
        Wait.until(entry::isFinishing);
        // The code c0de shows up as the open id wxc0de and in the default name, so the stored
        // profile is derived from the code.
        assertEquals("wxc0de", PreferenceUtil.getString("open_id", null));
        assertEquals("weixin", PreferenceUtil.getString("type", null));
        assertEquals("微信用户c0de", PreferenceUtil.getString("name", null));
        JSONObject user = new JSONObject(PreferenceUtil.getString("user", "{}"));
        assertFalse(user.getString("id").isEmpty());
        assertFalse(SessionUtils.getSessionId().isEmpty());
    }

    @Test
    public void authCodeBindsToTheSignedInUserAndACancelJustCloses() {
        SignIn.as("demo", "demo123");
        // Registration comes before the activity is built, so the event cannot be posted before
        // anyone listens.
        EventBus.getDefault().register(this);
        try {
            WXEntryActivity.setFlag(2);
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_OK, "b1nd")).setup().get();
            Wait.until(() -> bound);
            assertTrue(entry.isFinishing());
            JsonObject demo = StandInServer.store().users.stream()
                    .filter(u -> "demo".equals(u.get("loginName").getAsString())).findFirst().get();
            assertEquals("wxb1nd", demo.getAsJsonObject("binds").get("weixin").getAsString());

            WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class,
                    answer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
            // A user cancel with a null code finishes the activity at once, with no wait.
            assertTrue(cancelled.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
            WXEntryActivity.setFlag(1);
        }
    }
}
