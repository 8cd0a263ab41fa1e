package com.cytevia.personal.oldui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.ui.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * Returns every broadcast the app has sent so far, in order. Earlier sends stay in the list,
     * so each later check must look for a different action.
     */
    private static List<String> sentActions(Application app) {
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
    }

    /** A connectivity change is passed on as the app's online or offline broadcast. */
    @Test
    public void connectivityChangeSendsOnlineOrOffline() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so idling it runs the receiver before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sentActions(app).contains("com.cytevia.personal.action.NETWORK_ONLINE"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next change reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sentActions(app).contains("com.cytevia.personal.action.NETWORK_OFFLILNE"));
    }

    /** With the main screen open, an hour of time ticks fetches the signed-in user's info again and stores it. */
    @Test
    public void hourOfTicksSyncsUserInfo() {
        SignIn.as("demo", "demo123");
        Robolectric.buildActivity(MainActivity.class).setup(); // registers the receiver for TIME_TICK
        // the main screen's own loads end before the name changes: only the receiver fetches it again
        Wait.forAnswers();
        for (JsonObject u : StandInServer.store().users) {
            if ("10001".equals(u.get("id").getAsString())) {
                u.addProperty("name", "新名字");
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // A time tick arrives once a minute, so sixty of them make up the hour after which the
        // receiver fetches again.
        for (int i = 0; i < 60; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        }
        // The store changed only after the screen's own loads, so only the receiver's fetch can
        // bring the new name.
        Wait.until(() -> "新名字".equals(UserSession.getCurrentUser().getName()));
        // The refetch updates the same user; it does not switch accounts.
        assertEquals("10001", UserSession.getCurrentUser().getId());
    }
}
