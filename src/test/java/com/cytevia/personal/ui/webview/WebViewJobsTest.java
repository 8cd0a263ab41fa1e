/*
 * Opens WebViewActivity under Robolectric with extras and checks the url it loads, how its
 * WebViewClient treats tel links, and what back and pause do. The second test takes the
 * JsInterface registered under the name "android" and calls its methods directly. Each call's
 * result is read with getNextStartedActivity, which removes the intent, so every assertion sees
 * only the intent from the call just before it. Sign-in state comes from PreferenceUtil and
 * SignIn.
 */
package com.cytevia.personal.ui.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.common.JsInterface;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.cytevia.personal.ui.photoview.PhotoViewActivity;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The web view screen and its page script bridge, as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobsTest {

    private static WebViewActivity open(Intent intent) {
        // setup() runs create, start and resume, so the page has been loaded before the test
        // inspects the view.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheGivenPageWithItsTitleDialsTelLinksAndBackRelaunchesTheApp() {
        // "aboutyqx" carries the page url and "name" the title shown in wv_text.
        Intent intent = new Intent().putExtra("name", "新手教程").putExtra("aboutyqx", "http://guide.example/s/teach");
        WebViewActivity web = open(intent);
        WebView view = web.findViewById(R.id.sence_view);
        assertEquals("新手教程", ((TextView) web.findViewById(R.id.wv_text)).getText().toString());
        // "?hideTopbar" is appended to the given url before loading.
        assertEquals("http://guide.example/s/teach?hideTopbar", shadowOf(view).getLastLoadedUrl());
        // A tel: url is claimed by the client (true) and turned into an ACTION_DIAL intent with
        // the same uri instead of being loaded in the view.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // Back starts SplashActivity rather than only closing the screen.
        web.onBackPressed();
        assertEquals(com.cytevia.personal.ui.splash.SplashActivity.class.getName(),
                shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // With "code" in place of "aboutyqx", the url is built from shareBaseUrl, so w20001 loads
        // shareBaseUrl + "w20001?hideTopbar".
        WebViewActivity work = open(new Intent().putExtra("code", "w20001").putExtra("name", "西湖春游"));
        assertEquals(ServerUrls.shareBaseUrl + "w20001?hideTopbar",
                shadowOf((WebView) work.findViewById(R.id.sence_view)).getLastLoadedUrl());
        // The base must end in exactly one "/s/", or the built work url would hold a doubled
        // segment.
        assertTrue(ServerUrls.shareBaseUrl.endsWith("/s/") && !ServerUrls.shareBaseUrl.endsWith("/s/s/"));

        // pausing gives the focus back and takes none from another app's music
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        ActivityController<WebViewActivity> paused = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        paused.pause();
        // The activity itself is the listener whose focus is abandoned on pause, and no focus
        // request was made at all.
        assertEquals(paused.get(), shadowOf(audio).getLastAbandonedAudioFocusListener());
        assertNull(shadowOf(audio).getLastAudioFocusRequest());
    }

    @Test
    public void pageScriptOpensPhotosUserPagesWorksAndAsksForSignIn() {
        // Initialised before the screen opens; with nobody signed in, getUserId gives null further
        // down.
        PreferenceUtil.init();
        WebViewActivity web = open(new Intent().putExtra("name", "t").putExtra("aboutyqx", "http://guide.example/s/teach"));
        JsInterface android = (JsInterface) shadowOf((WebView) web.findViewById(R.id.sence_view)).getJavascriptInterface("android");

        String[] photos = {"http://res.cdn.example/img/a.jpg", "http://res.cdn.example/img/b.jpg"};
        // The index and the whole array pass through unchanged as photo_index and photo_url.
        android.previewPhoto(1, photos);
        Intent photo = shadowOf(web).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getIntExtra("photo_index", -1));
        assertArrayEquals(photos, photo.getStringArrayExtra("photo_url"));

        android.browseUserInfo("10002");
        Intent user = shadowOf(web).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("10002", user.getStringExtra("userId"));
        // The user page is started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((user.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        android.openOtherWorks("w20002");
        Intent works = shadowOf(web).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), works.getComponent().getClassName());
        assertEquals("w20002", works.getStringExtra("works_code"));

        assertNull(android.getUserId());
        // The fragment check comes after idling the main looper, so queued work such as a fragment
        // commit has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(web.getSupportFragmentManager().findFragmentByTag(ThirdLoginFragment.TAG));
        UserBean demo = SignIn.as("demo", "demo123");
        // After signing in, the same bridge object returns the signed-in user's id, so the id is
        // read on each call rather than held from when the page opened.
        assertEquals(demo.getId(), android.getUserId());
    }
}
