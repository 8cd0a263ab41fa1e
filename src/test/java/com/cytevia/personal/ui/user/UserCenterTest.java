/*
 * Exercises UserCenterActivity, BindMobileActivity and the QQ and WeChat bind flows against the
 * StandInServer store, with every test starting signed in as "demo". Tests open the centre with
 * open() and act on views through the Ui helpers. They then read stored user 10001 through demo()
 * and str() to check what the server saved. Steps driven by dialogs use ShadowDialog's latest
 * dialog. choose() clicks a list item and idles, so the choice's effects have run before the next
 * assertion. The QQ answer set on Tencent is cleared after every test. The logout test registers
 * this instance on EventBus only while it waits for the event.
 */
package com.cytevia.personal.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.UserLogoutEvent;
import com.cytevia.personal.Wait;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.ui.login.Ui;
import com.cytevia.personal.ui.user.bind.BindMobileActivity;
import com.cytevia.personal.ui.user.center.UserCenterActivity;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

/** The user centre. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * Set by open(). Tests read it when they need the activity itself: its finishing state, its
     * started intents, or results fed back to it.
     */
    private UserCenterActivity centre;

    @Before
    public void signedInAsDemo() {
        SignIn.as("demo", "demo123");
    }

    @After
    public void noQqAnswer() {
        // Clears the QQ answer that bindQq sets. setTestAnswer is static, so the answer would
        // otherwise outlast that test.
        Tencent.setTestAnswer(null, null);
    }

    /**
     * The server-side record of the signed-in user, read straight from the store. Assertions
     * therefore see what the server saved, not the app's cached user.
     */
    private static JsonObject demo() {
        return StandInServer.store().user("10001");
    }

    private static String str(JsonObject o, String key) {
        // Returns null for a missing key or a JSON null. Comparisons then get null rather than an
        // exception from getAsString.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private View open() {
        centre = Robolectric.buildActivity(UserCenterActivity.class, new Intent()).setup().get();
        // Returns the screen's content root, so the Ui helpers can look up fields by id.
        return centre.findViewById(android.R.id.content);
    }

    private static void choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // item is the 0-based list position. In the sex menu, 1 gives the female label; in the
        // avatar menu, 1 is the gallery. The idle that follows lets the click's posted work run.
        dialog.getListView().performItemClick(null, item, item);
        Ui.idle();
    }

    /** Name, introduction, sex and avatar edited, saved, and back from m/u/info. */
    @Test
    public void profileEditsAreSaved() throws Exception {
        View v = open();
        assertEquals("小明", Ui.text(v, R.id.edit_name));
        Ui.type(v, R.id.edit_name, "明明");
        Ui.type(v, R.id.edit_introduction, "爱做页面");
        Ui.click(v.findViewById(R.id.edit_sex));
        choose(1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.female), Ui.text(v, R.id.edit_sex));

        Ui.click(v.findViewById(R.id.edit_head));
        choose(1); // from the gallery
        // The gallery pick is answered with a content URI. The centre then starts a crop that asks
        // for an output 320 pixels wide.
        Intent pick = shadowOf(centre).getNextStartedActivity();
        shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/2")));
        Intent crop = shadowOf(centre).getNextStartedActivity();
        assertEquals(320, crop.getIntExtra("outputX", 0));
        // The crop answer carries no data, so the centre reads the cropped image from
        // tempJpegPath. The test writes a small file there before answering.
        File out = new File(StoragePaths.tempJpegPath);
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            o.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // Captured before the crop answer, so the wait can see the uploaded avatar replace it in
        // the session user.
        String oldHead = str(demo(), "headImg");
        shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, null);
        Wait.until(() -> !oldHead.equals(UserSession.getCurrentUser().getHeadImg()));

        Ui.click(v.findViewById(R.id.edit_save));
        // Save writes to the server and finishes the centre. The record then holds the new name
        // and introduction, sex 2 for the female choice, and the head image set by the upload.
        Wait.until(centre::isFinishing);
        assertEquals("明明", str(demo(), "name"));
        assertEquals("爱做页面", str(demo(), "introduction"));
        assertEquals(2, demo().get("sex").getAsInt());
        assertEquals(UserSession.getCurrentUser().getHeadImg(), str(demo(), "headImg"));
        assertEquals("明明", UserSession.getCurrentUser().getName());
    }

    /** Rules: the name's display width, the introduction's 48, an empty name refused. */
    @Test
    public void nameAndIntroductionLimits() {
        View v = open();
        EditText name = v.findViewById(R.id.edit_name);
        // Thirteen characters are over the name's width limit. The field keeps fewer than 13 and a
        // dialog is shown.
        name.setText("一二三四五六七八九十一二三");
        assertTrue(name.getText().length() < 13);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        EditText intro = v.findViewById(R.id.edit_introduction);
        StringBuilder fifty = new StringBuilder();
        for (int i = 0; i < 50; i++) {
            fifty.append('字');
        }
        // Fifty characters are cut to the 48 the introduction allows.
        intro.setText(fifty);
        assertEquals(48, intro.getText().length());

        name.setText("");
        // An empty name is refused with a toast. The stored name stays the same and the centre
        // stays open.
        Ui.click(v.findViewById(R.id.edit_save));
        Wait.until(() -> Ui.toasted("昵称不能为空"));
        assertEquals("小明", str(demo(), "name"));
        assertFalse(centre.isFinishing());

        Ui.click(v.findViewById(R.id.iv_back)); // back drops the unsaved edits
        assertTrue(centre.isFinishing());
        // Nothing was saved, so the session user still has the original name.
        assertEquals("小明", UserSession.getCurrentUser().getName());
    }

    /** QQ bound through its stand-in, shown as bound. */
    @Test
    public void bindQq() throws Exception {
        // The answer Tencent gives when the bind starts. Its openid is what the server stores as
        // binds.qq.
        Tencent.setTestAnswer(new JSONObject("{\"ret\":0,\"openid\":\"QQDEMO\",\"access_token\":\"t\",\"expires_in\":\"100\"}"), null);
        View v = open();
        assertEquals("未绑定", Ui.text(v, R.id.tv_qq));
        Ui.click(v.findViewById(R.id.tv_bind_qq));
        Wait.until(() -> "已绑定".equals(Ui.text(v, R.id.tv_qq)));
        assertEquals("QQDEMO", demo().getAsJsonObject("binds").get("qq").getAsString());
    }

    /** WeChat bound through the SDK's answer to the entry activity. */
    @Test
    public void bindWeChat() {
        View v = open();
        // The click starts the WeChat auth request. Its answer is a SendAuth.Resp written into
        // extras and delivered by creating WXEntryActivity with them.
        Ui.click(v.findViewById(R.id.tv_bind_wx));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "d3mo";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup();
        Wait.until(() -> "已绑定".equals(Ui.text(v, R.id.tv_wx)));
        // The code sent as "d3mo" is stored under binds.weixin as "wxd3mo".
        assertEquals("wxd3mo", demo().getAsJsonObject("binds").get("weixin").getAsString());
    }

    /**
     * Set by onLogout. The test reads it through Wait.until to know that the logout event arrived.
     */
    private final boolean[] loggedOut = new boolean[1];

    @Subscribe
    public void onLogout(UserLogoutEvent e) {
        loggedOut[0] = true;
    }

    /** Log out asks for storage, confirms, ends the server session and the local one. */
    @Test
    public void logOutWithConfirm() throws Exception {
        // The session id from before logout. At the end it is used to show that the server now
        // refuses the old session.
        String session = SessionUtils.getSessionId();
        View v = open();
        Ui.click(v.findViewById(R.id.logout_btn));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing()); // no storage permission yet
        // Dismissing closes the first attempt, so the next click's dialog is the latest one.
        ask.dismiss();

        // With storage granted, the same button shows the confirm dialog instead of the permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        demo().addProperty("pushToken", "device-token"); // as the sign-in's push bind stores it
        EventBus.getDefault().register(this);
        Ui.click(v.findViewById(R.id.logout_btn));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Confirming ends the server session and sets the local session id to the empty string. It
        // also clears the current user, finishes the centre, posts the logout event, and has
        // pushToken removed from the record.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> loggedOut[0]);
        EventBus.getDefault().unregister(this);
        assertEquals("", SessionUtils.getSessionId());
        assertNull(UserSession.getCurrentUser());
        assertTrue(centre.isFinishing());
        Wait.until(() -> !demo().has("pushToken")); // the token unbound

        // A direct request with the old JSESSIONID cookie. The 401 shows the server no longer
        // accepts that session.
        Request old = new Request.Builder().url(StandInServer.url() + "m/u/info")
                .header("Cookie", "JSESSIONID=" + session).build();
        try (Response r = com.cytevia.personal.ApiFactory.getClient().newCall(old).execute()) {
            assertEquals(401, r.code());
        }
    }

    /** Bind a phone: invalid phone, code, wrong code, then bound. */
    @Test
    public void bindPhone() {
        // With no phone on record, the bind screen has a phone to add.
        demo().remove("phone");
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, new Intent()).setup().get();
        View v = bind.findViewById(android.R.id.content);
        // A seven-digit number is refused with the invalid-phone toast before any code is sent.
        Ui.type(v, R.id.et_phone, "1380000");
        Ui.click(v.findViewById(R.id.tv_verify_code));
        assertTrue(Ui.toasted(RuntimeEnvironment.getApplication().getString(R.string.legitimatephone)));

        Ui.type(v, R.id.et_phone, "13900005555");
        // Frames now follow the clock, so the resend countdown on the code button, which starts at
        // 120, runs with time.
        Ui.framesFollowClock();
        Ui.click(v.findViewById(R.id.tv_verify_code));
        assertEquals("重新发送120", Ui.text(v, R.id.tv_verify_code));
        Wait.until(() -> Ui.toasted("验证码已发送"));
        // The code the server issued. The wrong attempt uses "000000", or "111111" if that is the
        // real code, so it always differs.
        String code = StandInServer.lastCode("13900005555");
        Ui.type(v, R.id.et_verify_code, "000000".equals(code) ? "111111" : "000000");
        Ui.click(v.findViewById(R.id.btn_bind));
        Wait.until(() -> Ui.toasted("验证码错误"));
        assertFalse(bind.isFinishing());

        // The right code binds the phone, finishes the screen and stores the number on the record.
        Ui.type(v, R.id.et_verify_code, code);
        Ui.click(v.findViewById(R.id.btn_bind));
        Wait.until(bind::isFinishing);
        assertEquals("13900005555", str(demo(), "phone"));
        assertTrue(Ui.toasted("绑定成功"));
    }
}
