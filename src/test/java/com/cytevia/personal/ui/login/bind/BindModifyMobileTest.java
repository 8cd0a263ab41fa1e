/*
 * Signs in, opens the change-phone screen with bind_type 1 and drives its two steps through the
 * same title button. The first tap asks the server to send a code to the new number. The second
 * tap submits the code that the server recorded for that number. The test then checks both the
 * server's user record and the signed-in user in the session, so the screen has to update both
 * before it finishes.
 */
package com.cytevia.personal.ui.login.bind;

import static com.cytevia.personal.ui.picture.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.app.UserSession;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Changing the signed-in account's phone: a code to the new number, then the bind. */
@RunWith(RobolectricTestRunner.class)
public class BindModifyMobileTest {

    @Test
    public void newNumberIsBoundWithTheCodeSentToIt() {
        SignIn.as("demo", "demo123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindModifyMobileActivity.class).putExtra("bind_type", 1);
        BindModifyMobileActivity screen = Robolectric.buildActivity(BindModifyMobileActivity.class, intent).setup().get();
        // The tip shows the demo account's current phone masked, keeping only its first three and
        // last three digits.
        assertEquals("当前绑定的手机号：138*****001", ((TextView) screen.findViewById(R.id.tv_modify_mobile_tip)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_new_mobile)).setText("13900000009");
        TextView right = screen.findViewById(R.id.title_right);
        assertEquals("下一步", right.getText().toString());
        // The button's text tells which step a tap performs: the next-step label before a code is
        // sent, the done label after.
        tap(right);
        TextView sent = screen.findViewById(R.id.tv_verify_code_sent);
        Wait.until(() -> sent.isShown());
        assertEquals("验证码已发送至 13900000009", sent.getText().toString());
        assertEquals("完成", right.getText().toString());

        ((EditText) screen.findViewById(R.id.et_verify_code)).setText(StandInServer.lastCode("13900000009"));
        // The code is read back from the server for this exact number, so this tap succeeds only
        // if the first tap sent the request for 13900000009.
        tap(right);
        // Finishing marks the bind as accepted. After it, the server's record and the session user
        // must both carry the new number.
        Wait.until(screen::isFinishing);
        JsonObject demo = StandInServer.store().user("10001");
        assertEquals("13900000009", demo.get("phone").getAsString());
        assertEquals("13900000009", UserSession.getCurrentUser().getPhone());
        assertTrue(screen.findViewById(R.id.ll_new_phone).getVisibility() != android.view.View.VISIBLE);
    }
}
