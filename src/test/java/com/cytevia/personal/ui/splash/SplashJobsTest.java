/*
 * Drives SplashActivity under Robolectric from a launcher or view intent and checks which screen
 * it starts next. Each test seeds a banner list into StandInServer's store by page code through
 * banner(), launches with launch(), then moves the main looper clock or taps views and reads the
 * next started intent. nextScreen() only peeks at that intent, while getNextStartedActivity
 * removes it, so a test that wants to read a second intent must consume the first. Tests that
 * launch more than one splash call StandInServer.reset() in between, so the next launch sees only
 * the newly seeded banner.
 */
package com.cytevia.personal.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.ui.webview.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import standin.StandInServer;

/** The splash from the launcher, with the banners the stand-in server holds. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {

    /**
     * Builds a one-entry banner list with the given ad type, target and url, plus a fixed title,
     * image path and sourceId, and stores it under pageCode. The title and sourceId are what the
     * tap test later reads back from the started intent's "name" and "bannerSourceId" extras.
     */
    private static void banner(String pageCode, String adType, String target, String url) {
        JsonObject content = new JsonObject();
        content.addProperty("adType", adType);
        content.addProperty("target", target);
        content.addProperty("url", url);
        content.addProperty("sourceId", "gh_mini");
        JsonObject b = new JsonObject();
        b.addProperty("title", "春日活动");
        b.addProperty("path", "img/banner/1.jpg");
        b.add("content", content);
        JsonArray list = new JsonArray();
        list.add(b);
        StandInServer.store().banners.add(pageCode, list);
    }

    private static SplashActivity launch(Intent intent) {
        // frames follow the clock, so the countdown takes its real three seconds
        ShadowChoreographer.setPaused(true);
        // setup() takes the activity through create, start and resume before returning it, so the
        // splash has begun its work by the time the test holds it.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Waits until some activity has been started, then peeks without removing the intent, so a
     * later getNextStartedActivity in the same test still returns that same intent.
     */
    private static String nextScreen(SplashActivity splash) {
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void imageAdCountsDownFromThreeSecondsThenOpensTheMainScreen() {
        banner("common_boot_ad_finger", "1", "3", "http://guide.example/s/teach");
        SplashActivity splash = launch(launcher());
        View ad = splash.findViewById(R.id.banner_ad);
        Wait.until(() -> ad.getVisibility() == View.VISIBLE);
        TextView skip = splash.findViewById(R.id.tv_skip);
        // After 50 ms the skip label still shows the full three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("跳过 3s", skip.getText().toString());
        // The clock is now at 1550 ms, so one whole second has gone, the label counts down by one
        // and nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("跳过 2s", skip.getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // 1600 ms more puts the clock at 3150 ms, past the three-second countdown, so the main
        // screen opens and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheImageAdOpensItsPageAndSkipGoesStraightOn() {
        banner("common_boot_ad_finger", "1", "3", "http://guide.example/s/teach");
        SplashActivity splash = launch(launcher());
        Wait.until(() -> splash.findViewById(R.id.banner_ad).getVisibility() == View.VISIBLE);
        // With adType "1" and target "3", tapping the image opens the web view with the banner url
        // and title as extras.
        splash.findViewById(R.id.iv_banner).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://guide.example/s/teach", web.getStringExtra("aboutyqx"));
        assertEquals("春日活动", web.getStringExtra("name"));
        // The web intent was already removed, so a null after four seconds shows that the
        // countdown's end started nothing once the ad was tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("countdown end opens nothing after a tap", shadowOf(splash).getNextStartedActivity());

        StandInServer.reset();
        banner("common_boot_ad_finger", "1", "6", "");
        SplashActivity second = launch(launcher());
        Wait.until(() -> second.findViewById(R.id.banner_ad).getVisibility() == View.VISIBLE);
        second.findViewById(R.id.iv_banner).performClick();
        // Target "6" goes to the main screen instead, flagged with miniprogramType and carrying
        // the banner's sourceId.
        Intent mini = shadowOf(second).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mini.getComponent().getClassName());
        assertTrue(mini.getBooleanExtra("miniprogramType", false));
        assertEquals("gh_mini", mini.getStringExtra("bannerSourceId"));

        StandInServer.reset();
        banner("common_boot_ad_finger", "1", "1", "");
        SplashActivity third = launch(launcher());
        Wait.until(() -> third.findViewById(R.id.banner_ad).getVisibility() == View.VISIBLE);
        // Skip starts the main screen at once, with no clock advance.
        third.findViewById(R.id.tv_skip).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(third));
    }

    @Test
    public void thirdPartyAndNativeAdsAnswerNoAdAndTheSplashMovesOn() {
        // the common set is empty: the Android fallback set is used
        banner("android_boot_ad_finger", "2", "3", "");
        SplashActivity gdt = launch(launcher());
        assertEquals(MainActivity.class.getName(), nextScreen(gdt));
        // Removes the intent from the first launch, so the read after the two onNoAD calls sees
        // only what those calls started.
        shadowOf(gdt).getNextStartedActivity();
        // a service that keeps answering 501 is asked once more, then the splash moves on
        gdt.onNoAD(501);
        gdt.onNoAD(501);
        assertEquals(MainActivity.class.getName(), shadowOf(gdt).getNextStartedActivity().getComponent().getClassName());

        StandInServer.reset();
        // An adType "3" banner on the common page code also leads straight to the main screen.
        banner("common_boot_ad_finger", "3", "3", "");
        SplashActivity google = launch(launcher());
        assertEquals(MainActivity.class.getName(), nextScreen(google));
    }

    @Test
    public void aFailedBannerCallStillOpensTheMainScreenAndBackIsSwallowed() {
        // a list the server cannot read: both banner calls answer HTTP 500
        StandInServer.store().banners.add("common_boot_ad_finger", new JsonPrimitive("broken"));
        StandInServer.store().banners.add("android_boot_ad_finger", new JsonPrimitive("broken"));
        SplashActivity splash = launch(launcher());
        // Back is reported as handled and does not finish the splash, while the failed banner
        // calls still lead on to the main screen.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void deepLinksRouteToTheWorkTheUserPageOrTheMainScreen() {
        // Host zjxKey1 with a code query opens BrowseActivity for that work, marked with
        // magicWindowInto.
        SplashActivity work = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("cytevia://zjxKey1?code=w20003")));
        assertEquals(BrowseActivity.class.getName(), nextScreen(work));
        // nextScreen only peeked, so this returns the same browse intent.
        Intent browse = shadowOf(work).getNextStartedActivity();
        assertEquals("w20003", browse.getStringExtra("works_code"));
        assertTrue(browse.getBooleanExtra("magicWindowInto", false));

        // Host zjxKey2 passes the userId query on to UserInfoActivity as a string extra.
        SplashActivity user = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("cytevia://zjxKey2?userId=2")));
        assertEquals(UserInfoActivity.class.getName(), nextScreen(user));
        assertEquals("2", shadowOf(user).getNextStartedActivity().getStringExtra("userId"));

        // Any other host falls through to the main screen.
        SplashActivity other = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("cytevia://other?x=1")));
        assertEquals(MainActivity.class.getName(), nextScreen(other));
    }
}
