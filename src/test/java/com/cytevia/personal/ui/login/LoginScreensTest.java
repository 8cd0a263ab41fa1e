/*
 * Shows four sign-in dialogs as children of the account-login dialog and checks their rules
 * against StandInServer. Each test opens the chooser, then LoginFragment through Ui.accountLogin,
 * and hands the dialog to show(), which attaches it and idles so its view exists. Verification
 * codes are read back with StandInServer.lastCode after waiting for the request. Outcomes are read
 * from toasts, the store's user list, PreferenceUtil and UserSession.
 */
package com.cytevia.personal.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.cytevia.personal.R;
import com.cytevia.personal.Wait;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.ui.login.fastregister.FastLoginRegisterFragment;
import com.cytevia.personal.ui.login.forgetpwd.ForgetPwdFragment;
import com.cytevia.personal.ui.login.login.LoginFragment;
import com.cytevia.personal.ui.login.login.QuickLoginFragment;
import com.cytevia.personal.ui.login.register.RegisterFragment;
import com.cytevia.personal.ui.login.register.ResetPwdFragment;
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.cytevia.personal.utils.PreferenceUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The four sign-in screens nothing in the main code opens: each is shown
 * where the earlier version of the app showed it, inside the account sign-in dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Resolves a string resource through the application, so the expected toast texts follow the
     * resource values.
     */
    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Linear scan of the store's users for the first one whose phone equals the given one; users
     * with no phone field are skipped by the has check, and null means no user was created.
     */
    private static JsonObject storedUser(String phone) {
        for (JsonObject u : StandInServer.store().users) {
            if (u.has("phone") && phone.equals(u.get("phone").getAsString())) {
                return u;
            }
        }
        return null;
    }

    /**
     * Arguments are set only when given, so a new dialog shown with null has none. The dialog goes
     * into LoginFragment's child manager, tagged by its simple class name, and Ui.idle runs the
     * pending transaction so the caller's getView is not null.
     */
    private static <T extends DialogFragment> T show(LoginFragment login, T dialog, Bundle args) {
        if (args != null) {
            dialog.setArguments(args);
        }
        dialog.show(login.getChildFragmentManager(), dialog.getClass().getSimpleName());
        Ui.idle();
        return dialog;
    }

    /** A new phone with its code sets a password, which registers and signs it in. */
    @Test
    public void newPhoneSetsAPasswordAndIsSignedIn() {
        // A code is first requested through the quick-login page, so the server has issued one for
        // this phone before the password dialog receives it as an argument.
        ThirdLoginFragment chooser = Ui.chooser();
        LoginFragment login = Ui.accountLogin(chooser);
        View quick = Ui.find(login.getChildFragmentManager(), QuickLoginFragment.class).getView();
        Ui.type(quick, R.id.mobile_number_text, "13900003333");
        Ui.click(quick.findViewById(R.id.get_verification_code));
        Wait.until(() -> StandInServer.lastCode("13900003333") != null);

        // FastLoginRegisterFragment reads the phone and the code from its arguments; neither is
        // typed.
        Bundle args = new Bundle();
        args.putString("phone", "13900003333");
        args.putString("code", StandInServer.lastCode("13900003333"));
        View set = show(login, new FastLoginRegisterFragment(), args).getView();
        // Five characters is below the accepted length: the length toast shows and no user is
        // stored, so this check runs before any call.
        Ui.type(set, R.id.register_user_pwd, "12345");
        Ui.click(set.findViewById(R.id.register_btn));
        assertTrue(Ui.toasted(s(R.string.input_pwd_right_length)));
        assertNull(storedUser("13900003333"));

        Ui.type(set, R.id.register_user_pwd, "secret12");
        Ui.click(set.findViewById(R.id.register_btn));
        // Registering also signs the new account in, which closes the chooser; the password is
        // kept on the server but not in preferences.
        Wait.until(() -> !chooser.isAdded());
        assertEquals("secret12", storedUser("13900003333").get("password").getAsString());
        assertEquals("", PreferenceUtil.getString("password", ""));
        assertEquals("13900003333", UserSession.getCurrentUser().getPhone());
        Ui.idle();
        assertFalse(chooser.isAdded());
    }

    /** Forgotten password by phone, then the reset with the code. */
    @Test
    public void forgottenPasswordByPhoneIsReset() {
        LoginFragment login = Ui.accountLogin(Ui.chooser());
        // ForgetPwdFragment opens ResetPwdFragment in its own child manager once the phone is
        // accepted, so the wait searches there, and the reset view shows the phone number.
        ForgetPwdFragment forget = show(login, new ForgetPwdFragment(), null);
        Ui.type(forget.getView(), R.id.account, "13800000001");
        Ui.click(forget.getView().findViewById(R.id.next_step));
        Wait.until(() -> Ui.find(forget.getChildFragmentManager(), ResetPwdFragment.class) != null);
        View reset = Ui.find(forget.getChildFragmentManager(), ResetPwdFragment.class).getView();
        assertTrue(Ui.text(reset, R.id.phone_number).contains("13800000001"));

        // "abc" is refused as too short before the code is checked.
        Ui.type(reset, R.id.register_user_pwd, "abc");
        Ui.click(reset.findViewById(R.id.confirm));
        assertTrue(Ui.toasted(s(R.string.password_too_short)));

        // The typed code always differs from the issued one: "888888" if the issued code is
        // "999999", else "999999", so the server answers with a wrong-code toast.
        Ui.type(reset, R.id.reset_password_et, "999999".equals(StandInServer.lastCode("13800000001")) ? "888888" : "999999");
        Ui.type(reset, R.id.register_user_pwd, "newpass1");
        Ui.click(reset.findViewById(R.id.confirm));
        Wait.until(() -> Ui.toasted("验证码错误"));

        // With the issued code the server's password changes and the dialog closes; the new
        // password is also kept in preferences, unlike after registration.
        Ui.type(reset, R.id.reset_password_et, StandInServer.lastCode("13800000001"));
        Ui.click(reset.findViewById(R.id.confirm));
        Wait.until(() -> "newpass1".equals(storedUser("13800000001").get("password").getAsString()));
        Wait.until(() -> !forget.isAdded());
        assertTrue(Ui.toasted(s(R.string.set_pwd_success)));
        assertEquals("newpass1", PreferenceUtil.getString("password", ""));
    }

    /** Rules: a bad account, another phone than the stored user's, mail sent or unknown. */
    @Test
    public void forgottenPasswordChecksTheAccountAndSendsMail() {
        LoginFragment login = Ui.accountLogin(Ui.chooser());
        ForgetPwdFragment forget = show(login, new ForgetPwdFragment(), null);
        View v = forget.getView();
        // "abc" is neither a phone nor a mail address and is refused before any call.
        Ui.type(v, R.id.account, "abc");
        Ui.click(v.findViewById(R.id.next_step));
        assertTrue(Ui.toasted(s(R.string.mobile_or_mailbox_error)));

        // With a stored user whose phone is 13800000001, any other phone is refused locally and no
        // code is issued for it.
        PreferenceUtil.setString("user", "{\"phone\":\"13800000001\",\"email\":\"demo@mail.example\"}");
        Ui.type(v, R.id.account, "13800000002");
        Ui.click(v.findViewById(R.id.next_step));
        assertTrue(Ui.toasted(s(R.string.please_input_binded_mobile)));
        assertNull(StandInServer.lastCode("13800000002"));

        // An empty stored user lifts that check; an unknown mail address then fails on the server
        // with user_not_exist.
        PreferenceUtil.setString("user", "");
        Ui.type(v, R.id.account, "nobody@mail.example");
        Ui.click(v.findViewById(R.id.next_step));
        Wait.until(() -> Ui.toasted(s(R.string.user_not_exist)));

        // A known mail address sends mail: the success row appears and the button and message
        // texts change.
        Ui.type(v, R.id.account, "demo@mail.example");
        Ui.click(v.findViewById(R.id.next_step));
        Wait.until(() -> v.findViewById(R.id.bind_mail_success).getVisibility() == View.VISIBLE);
        assertEquals(s(R.string.set_pwd_confirm), Ui.text(v, R.id.next_step));
        assertEquals(s(R.string.email_sending), Ui.text(v, R.id.bind_mail_txt));
    }

    /** Register by phone: code, too-short password, then the account exists. */
    @Test
    public void registerByPhone() {
        LoginFragment login = Ui.accountLogin(Ui.chooser());
        View v = show(login, new RegisterFragment(), null).getView();
        // Seven digits is not a valid phone, so the code button only toasts.
        Ui.type(v, R.id.register_user_name, "1390000");
        Ui.click(v.findViewById(R.id.resend));
        assertTrue(Ui.toasted(s(R.string.legitimatephone)));

        Ui.type(v, R.id.register_user_name, "13900004444");
        Ui.click(v.findViewById(R.id.resend));
        Wait.until(() -> StandInServer.lastCode("13900004444") != null);
        // Requesting a code also stores the phone as common_name; the test waits for that and for
        // the issued code.
        Wait.until(() -> "13900004444".equals(PreferenceUtil.getString("common_name", "")));
        Ui.type(v, R.id.et_input_code, StandInServer.lastCode("13900004444"));
        // "12345" is refused as too short even with a valid code; "secret12" then registers the
        // account with that password.
        Ui.type(v, R.id.register_user_pwd, "12345");
        Ui.click(v.findViewById(R.id.register_btn));
        assertTrue(Ui.toasted(s(R.string.password_too_short)));

        Ui.type(v, R.id.register_user_pwd, "secret12");
        Ui.click(v.findViewById(R.id.register_btn));
        Wait.until(() -> Ui.toasted("注册成功"));
        assertNotNull(storedUser("13900004444"));
        assertEquals("secret12", storedUser("13900004444").get("password").getAsString());
    }
}
