/*
 * Signs in through every route of the sign-in dialogs and checks both the refusals and the state a
 * sign-in leaves behind. The chooser (ThirdLoginFragment) opens the account dialog
 * (LoginFragment), whose pager holds the phone-code page at item 0 and the account-password page
 * at item 1. A successful route ends when the chooser is removed. Results are read from
 * UserSession, SessionUtils, PreferenceUtil and StandInServer's users, and codes from
 * StandInServer.lastCode. QQ answers are set through Tencent.setTestAnswer and cleared after each
 * test; WeChat's answer arrives by launching WXEntryActivity.
 */
package com.cytevia.personal.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.cytevia.personal.R;
import com.cytevia.personal.Wait;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.ui.login.login.CommLoginFragment;
import com.cytevia.personal.ui.login.login.LoginFragment;
import com.cytevia.personal.ui.login.login.QuickLoginFragment;
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.widget.EmailAutoCompleteTextView;
import com.cytevia.personal.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A valid phone with no user in the store, so a code sign-in creates one.
     */
    private static final String PHONE = "13800001111";

    /**
     * Clears the QQ answers after every test, so those set by qqSignIn cannot reach a later test.
     */
    @After
    public void noQqAnswer() {
        Tencent.setTestAnswer(null, null);
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Returns the first user whose field key holds value as a string, or null; users lacking the
     * field are skipped.
     */
    private static JsonObject storedUser(String key, String value) {
        for (JsonObject u : StandInServer.store().users) {
            if (u.has(key) && value.equals(u.get(key).getAsString())) {
                return u;
            }
        }
        return null;
    }

    /** The chooser at start, the account dialog, phone and code. */
    @Test
    public void startWithoutSessionOffersSignInAndPhoneCodeSignsANewPhoneIn() {
        // Starts the main screen with no session; the main looper is advanced 600 ms so that the
        // chooser, added after start, is present.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ThirdLoginFragment chooser = Ui.find(main.getSupportFragmentManager(), ThirdLoginFragment.class);
        assertNotNull(chooser);
        LoginFragment login = Ui.accountLogin(chooser);
        ViewPager pager = login.getView().findViewById(R.id.viewpager);
        // The tabs switch the pager: the account tab selects item 1 and marks its label selected,
        // the phone tab selects item 0.
        Ui.click(login.getView().findViewById(R.id.cytevia_login));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(login.getView().findViewById(R.id.cytevia_login_text).isSelected());
        Ui.click(login.getView().findViewById(R.id.phone_login));
        assertEquals(0, pager.getCurrentItem());

        View quick = Ui.find(login.getChildFragmentManager(), QuickLoginFragment.class).getView();
        Ui.type(quick, R.id.mobile_number_text, PHONE);
        // Frames follow the clock so the countdown can run; right after the click the button reads
        // re_send followed by 120 and is not clickable.
        Ui.framesFollowClock();
        Ui.click(quick.findViewById(R.id.get_verification_code));
        assertEquals(s(R.string.re_send) + 120, Ui.text(quick, R.id.get_verification_code));
        assertFalse(quick.findViewById(R.id.get_verification_code).isClickable());
        // The code request is asynchronous; the issued code is then typed, and signing in a new
        // phone creates its user, a session id and the phone_name preference.
        Wait.until(() -> StandInServer.lastCode(PHONE) != null);
        Ui.type(quick, R.id.login_user_pwd, StandInServer.lastCode(PHONE));
        Ui.click(quick.findViewById(R.id.login_btn));
        Wait.until(() -> !chooser.isAdded());

        assertEquals(PHONE, UserSession.getCurrentUser().getPhone());
        assertNotNull(storedUser("phone", PHONE));
        assertFalse(SessionUtils.getSessionId().isEmpty());
        assertEquals(PHONE, PreferenceUtil.getString("phone_name", ""));
        // After idling, neither dialog remains in the main screen's fragment manager.
        Ui.idle();
        assertNull(Ui.find(main.getSupportFragmentManager(), ThirdLoginFragment.class));
        assertNull(Ui.find(main.getSupportFragmentManager(), LoginFragment.class));
    }

    /**
     * Rules: empty phone, invalid phone, login without a running code, wrong code; then
     * both dialogs cancelled.
     */
    @Test
    public void phoneCodeRefusesEmptyOrInvalidPhoneAndAWrongCode() {
        ThirdLoginFragment chooser = Ui.chooser();
        LoginFragment login = Ui.accountLogin(chooser);
        View quick = Ui.find(login.getChildFragmentManager(), QuickLoginFragment.class).getView();
        // An empty phone toasts empty_phone_number and "12345" toasts mobile_reg_error; neither
        // request reaches the server, so no code exists for "12345".
        Ui.click(quick.findViewById(R.id.get_verification_code));
        assertTrue(Ui.toasted(s(R.string.empty_phone_number)));
        Ui.type(quick, R.id.mobile_number_text, "12345");
        Ui.click(quick.findViewById(R.id.get_verification_code));
        assertTrue(Ui.toasted(s(R.string.mobile_reg_error)));
        assertNull(StandInServer.lastCode("12345"));

        Ui.type(quick, R.id.mobile_number_text, PHONE);
        Ui.type(quick, R.id.login_user_pwd, "000000");
        // Logging in before any code was requested is refused locally with a toast asking for a
        // new code.
        Ui.click(quick.findViewById(R.id.login_btn));
        assertTrue(Ui.toasted("请重新获取验证码"));

        Ui.framesFollowClock();
        Ui.click(quick.findViewById(R.id.get_verification_code));
        Wait.until(() -> StandInServer.lastCode(PHONE) != null);
        // The wrong code is whichever of "000000" and "111111" differs from the issued one, so the
        // check fails whatever code the server drew.
        String wrong = StandInServer.lastCode(PHONE).equals("000000") ? "111111" : "000000";
        Ui.type(quick, R.id.login_user_pwd, wrong);
        Ui.click(quick.findViewById(R.id.login_btn));
        // A wrong code shows its error under the field and disables the login button, and the
        // dialog stays.
        Wait.until(() -> quick.findViewById(R.id.phone_login_mm_error).getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", Ui.text(quick, R.id.phone_login_mm_error));
        assertFalse(quick.findViewById(R.id.login_btn).isEnabled());
        assertTrue(login.isAdded());

        // Each cancel button removes only its own dialog: the login dialog first, then the
        // chooser.
        Ui.click(login.getView().findViewById(R.id.login_cancel));
        assertFalse(login.isAdded());
        Ui.click(chooser.getView().findViewById(R.id.third_login_cancel));
        assertFalse(chooser.isAdded());
    }

    /** Account and password, with the e-mail suggestions and show/hide. */
    @Test
    public void accountAndPasswordSignIn() {
        ThirdLoginFragment chooser = Ui.chooser();
        LoginFragment login = Ui.accountLogin(chooser);
        Ui.click(login.getView().findViewById(R.id.cytevia_login));
        View comm = Ui.find(login.getChildFragmentManager(), CommLoginFragment.class).getView();

        EmailAutoCompleteTextView account = comm.findViewById(R.id.login_user_name);
        // The field offers mail domains for the text after "@"; the list fills after typing, hence
        // the wait, and it is expected to hold two entries with "@163.com" first.
        account.setText("demo@1");
        ListAdapter suggestions = account.getAdapter();
        Wait.until(() -> suggestions.getCount() == 2);
        assertEquals("@163.com", suggestions.getItem(0));
        EditText password = comm.findViewById(R.id.login_user_pwd);
        // Each tap on password_visible toggles the transformation: shown first, then hidden again.
        Ui.click(comm.findViewById(R.id.password_visible));
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        Ui.click(comm.findViewById(R.id.password_visible));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // A successful sign-in stores the account as common_name and the user's name in
        // UserSession, but leaves the password preference empty.
        account.setText("demo");
        password.setText("demo123");
        Ui.click(comm.findViewById(R.id.login_btn));
        Wait.until(() -> !chooser.isAdded());
        assertEquals("小明", UserSession.getCurrentUser().getName());
        assertEquals("demo", PreferenceUtil.getString("common_name", ""));
        assertEquals("", PreferenceUtil.getString("password", ""));
        assertFalse(SessionUtils.getSessionId().isEmpty());
        Ui.idle();
        assertFalse(chooser.isAdded());
    }

    /** Sign-in errors: unknown account, wrong password, a failed call. */
    @Test
    public void accountSignInShowsEachError() {
        LoginFragment login = Ui.accountLogin(Ui.chooser());
        Ui.click(login.getView().findViewById(R.id.cytevia_login));
        View comm = Ui.find(login.getChildFragmentManager(), CommLoginFragment.class).getView();

        // Each failure shows its own error view: an unknown account, a wrong password, then a call
        // that fails.
        Ui.type(comm, R.id.login_user_name, "nobody");
        Ui.type(comm, R.id.login_user_pwd, "secret1");
        Ui.click(comm.findViewById(R.id.login_btn));
        Wait.until(() -> comm.findViewById(R.id.cytevia_login_account_error).getVisibility() == View.VISIBLE);
        assertEquals("账号不存在", Ui.text(comm, R.id.cytevia_login_account_error));

        Ui.type(comm, R.id.login_user_name, "demo");
        Ui.type(comm, R.id.login_user_pwd, "wrong99");
        Ui.click(comm.findViewById(R.id.login_btn));
        Wait.until(() -> comm.findViewById(R.id.cytevia_login_mm_error).getVisibility() == View.VISIBLE);
        assertEquals("密码错误", Ui.text(comm, R.id.cytevia_login_mm_error));

        // server.url is pointed at a local port with nothing listening so the call fails; finally
        // restores it even when the wait fails, so later tests reach the server again.
        String server = System.getProperty("server.url");
        System.setProperty("server.url", "http://127.0.0.1:9/"); // nothing answers there
        try {
            Ui.type(comm, R.id.login_user_pwd, "demo123");
            Ui.click(comm.findViewById(R.id.login_btn));
            Wait.until(() -> comm.findViewById(R.id.cytevia_login_other_error).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("server.url", server);
        }
        // A failed call also toasts login_failed and keeps the dialog open.
        assertTrue(Ui.toasted(s(R.string.login_failed)));
        assertTrue(login.isAdded());
    }

    /** QQ through its stand-in: QQ login, profile, bind, user loaded. */
    @Test
    public void qqSignIn() throws Exception {
        // The first answer is the QQ login (openid, token, expiry), the second the profile; the
        // nickname becomes the user's name and the openid becomes both the qq bind and the open_id
        // preference.
        Tencent.setTestAnswer(new JSONObject("{\"ret\":0,\"openid\":\"QQOPEN1\",\"access_token\":\"tok\",\"expires_in\":\"7776000\"}"),
                new JSONObject("{\"ret\":0,\"nickname\":\"小企鹅\",\"gender\":\"男\",\"figureurl_qq_2\":\"http://qlogo.example/1.png\"}"));
        ThirdLoginFragment chooser = Ui.chooser();
        Ui.click(chooser.getView().findViewById(R.id.third_qq_login));
        Wait.until(() -> !chooser.isAdded());
        assertEquals("小企鹅", UserSession.getCurrentUser().getName());
        JsonObject stored = storedUser("name", "小企鹅");
        assertEquals("QQOPEN1", stored.getAsJsonObject("binds").get("qq").getAsString());
        assertEquals("QQOPEN1", PreferenceUtil.getString("open_id", ""));
        assertTrue(Ui.toasted(s(R.string.login_success)));
        Ui.idle();
        assertFalse(chooser.isAdded());
    }

    /** WeChat through the real SDK: not installed here; its answer then signs in. */
    @Test
    public void weChatSignIn() {
        ThirdLoginFragment chooser = Ui.chooser();
        Ui.click(chooser.getView().findViewById(R.id.third_wx_login));
        // No WeChat app is installed, so the tap only toasts no_weixin_app and the chooser stays.
        assertTrue(Ui.toasted(s(R.string.no_weixin_app)));

        // What WeChat hands back to the app's entry activity after the user agrees.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c0de";
        Bundle extras = new Bundle();
        // The response is packed with toBundle and passed as WXEntryActivity's extras, as the SDK
        // delivers it; the code "c0de" ends up in a user whose loginName is "wxc0de_weixin" and
        // whose weixin bind is "wxc0de".
        resp.toBundle(extras);
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup();
        Wait.until(() -> !chooser.isAdded());
        assertEquals("wxc0de", storedUser("loginName", "wxc0de_weixin").getAsJsonObject("binds").get("weixin").getAsString());
        assertEquals("weixin", PreferenceUtil.getString("type", ""));
        Ui.idle();
        assertFalse(chooser.isAdded());
    }
}
