/*
 * Robolectric tests for the work MainActivity does besides its tabs. This covers the unread
 * badges, the create guide and photo picker, the version check and forced download, crash and
 * draft recovery, startup downloads, push and intent routing, signed-out message taps, and the
 * double-back exit. The @Before hook resets each preference, cached draft and crash file a test
 * depends on, because these persist between tests in one process. start() grants storage
 * permission and sets up the activity, idle() advances the main looper, and shown() finds a
 * fragment by tag. StandInServer's store supplies the config and data the screen fetches, and some
 * tests edit it before starting.
 */
package com.cytevia.personal.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cytevia.personal.CacheEntry;
import com.cytevia.personal.CacheManager;
import com.cytevia.personal.IntHolder;
import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.model.domain.PushMsg;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.ui.edit.EditActivity;
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.cytevia.personal.ui.picture.create.SelectPhotosActivity;
import com.cytevia.personal.utils.PreferenceUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import standin.StandInServer;

/** The main screen as the splash opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Before
    public void firstRunDone() {
        // preferences outlive a test in this process: each test states the ones it rests on
        PreferenceUtil.init();
        // create_guide true marks the create guide as seen. "2.1.0" true suppresses the
        // first-launch guide. lastTime 0 lies well over three days back, so an update prompt may
        // show. An empty preview_tpl_version lets the startup test watch it become "3".
        PreferenceUtil.setBoolean("create_guide", true);
        PreferenceUtil.setBoolean("2.1.0", true);
        PreferenceUtil.setLong("lastTime", 0);
        PreferenceUtil.setString("preview_tpl_version", "");
        // No draft and no crash log, so neither recovery prompt appears unless a test creates one.
        CacheManager.getInstance().remove("draft");
        new File(StoragePaths.appDir + "/crash.txt").delete();
    }

    private static MainActivity start(Intent intent) {
        // Write-storage permission is granted before setup, so the activity starts already holding
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Runs main-looper work posted or delayed up to ms from now.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns null when no fragment with that tag is attached.
     */
    private static Fragment shown(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsSwitchThePagesAndTheBadgesFollowTheirEvents() {
        // The demo user has unread messages, so the message dot has something to show.
        SignIn.as("demo", "demo123");
        MainActivity main = start(new Intent());
        ViewPager pager = main.findViewById(R.id.vp_main);
        TextView messageDot = main.findViewById(R.id.tv_message_dot);
        TextView authorDot = main.findViewById(R.id.tv_author_dot);
        // the message tab asks for the signed-in user's unread counts and the dot shows them
        Wait.until(() -> messageDot.getVisibility() == View.VISIBLE);
        // Posting an IntHolder of 2 on the default EventBus shows the author dot. Switching to the
        // find tab (page 1) hides it. The message tab is page 2 and the selection tab is page 0.
        EventBus.getDefault().post(new IntHolder(2));
        assertEquals(View.VISIBLE, authorDot.getVisibility());
        main.findViewById(R.id.rb_find).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, authorDot.getVisibility());
        main.findViewById(R.id.rb_message).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.rb_selection).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void createButtonShowsTheGuideOnceThenOpensThePhotoPickerWithARandomTheme() {
        // create_guide false makes the add button show the guide first.
        PreferenceUtil.setBoolean("create_guide", false);
        MainActivity main = start(new Intent());
        main.findViewById(R.id.iv_add).performClick();
        idle(100);
        EditGuideDialogFragment guide = (EditGuideDialogFragment) shown(main, EditGuideDialogFragment.TAG);
        assertNotNull(guide);
        View image = guide.getView().findViewById(R.id.iv_guide);
        // The first two taps on the guide image start nothing. The third saves create_guide true
        // and then, after a wait, starts the picker.
        image.performClick();
        image.performClick();
        assertNull(shadowOf(main).peekNextStartedActivity());
        image.performClick();
        assertTrue(PreferenceUtil.getBoolean("create_guide", false));
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectPhotosActivity.class.getName(), picker.getComponent().getClassName());
        // The theme is one of the two the store offers, 301 or 302, picked at random, and it
        // always carries a style.
        Theme theme = (Theme) picker.getSerializableExtra("theme_id");
        assertTrue(theme.getId().equals("301") || theme.getId().equals("302"));
        assertNotNull(theme.getStyle());
    }

    @Test
    public void versionCheckShowsTheUpdateDialogAndLaterWaitsThreeDays() throws Exception {
        // The server's version config is edited in place before start. The startup check then
        // finds upgrade 1, the optional kind, to 2.2.0, and shows its mask.
        JsonObject version = StandInServer.store().config.getAsJsonObject("version");
        version.addProperty("upgrade", 1);
        version.addProperty("version", "2.2.0");
        version.addProperty("message", "修复问题");
        version.addProperty("size", "12M");
        MainActivity main = start(new Intent());
        Wait.until(() -> shown(main, "UpdateApk") != null);
        View dialog = shown(main, "UpdateApk").getView();
        assertTrue(((TextView) dialog.findViewById(R.id.app_version)).getText().toString().endsWith("2.2.0"));
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.up_grade_points)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.up_grade_mask).getVisibility());
        // Choosing later closes the dialog and stamps lastTime with the current time. The check
        // allows one minute of slack.
        dialog.findViewById(R.id.no_up_grade).performClick();
        idle(100);
        assertNull(shown(main, "UpdateApk"));
        long later = PreferenceUtil.getLong("lastTime", 0);
        assertTrue(System.currentTimeMillis() - later < 60000);

        // the 3-day rule: asked again only once three days have passed since "later"
        JSONObject answer = new JSONObject("{\"map\":{\"upgrade\":1,\"version\":\"2.2.0\",\"message\":\"m\",\"size\":\"1M\"}}");
        // Calls showVersionInfo directly with the same map shape the server returns. Right after
        // "later" the dialog stays hidden.
        main.showVersionInfo(answer);
        idle(100);
        assertNull(shown(main, "UpdateApk"));
        // Moving lastTime back four days (345,600,000 ms), past the three-day window of
        // 259,200,000 ms, lets the same answer show the dialog again.
        PreferenceUtil.setLong("lastTime", System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
        main.showVersionInfo(answer);
        idle(100);
        assertNotNull(shown(main, "UpdateApk"));
    }

    @Test
    public void forcedUpdateDownloadsTheApk() throws Exception {
        MainActivity main = start(new Intent());
        // A download that ends before any update dialog was shown is ignored.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        idle(100);
        // upgrade 2 is the forced case: the forced block shows and the mask used by the optional
        // case is gone.
        main.showVersionInfo(new JSONObject("{\"map\":{\"upgrade\":2,\"version\":\"3.0.0\",\"message\":\"必须更新\",\"size\":\"20M\"}}"));
        idle(100);
        View dialog = shown(main, "UpdateApk").getView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.force_upgrage).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.up_grade_mask).getVisibility());
        // Confirm enqueues exactly one DownloadManager request. Its id is saved under
        // "downloadId", and its URI is the download address from the config.
        dialog.findViewById(R.id.force_confirm).performClick();
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("http://as.prod.example/download/app.apk",
                shadowOf(shadowOf(dm).getRequest(PreferenceUtil.getLong("downloadId", -1))).getUri().toString());
    }

    /** A crash while editing leaves the editor's work in crash.txt; the main screen offers it back. */
    @Test
    public void draftPromptOpensTheEditorAndCrashLogPromptRecoversTheWork() throws Exception {
        // A cached draft under the key "draft", which feeds the second prompt later in this test.
        CacheEntry draft = new CacheEntry();
        draft.setKey("draft");
        draft.setValue("{\"title\":\"草稿\"}");
        CacheManager.getInstance().put(draft);
        // The crash file lives in the app directory, whose folder may not exist yet, so it is
        // created.
        File crash = new File(StoragePaths.appDir + "/crash.txt");
        crash.getParentFile().mkdirs();
        // An editor opened as the photo picker would open it, with two photos, and a title typed
        // into it.
        Intent fromPhotos = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putStringArrayListExtra("select_photo", new java.util.ArrayList<>(java.util.Arrays.asList("/a.jpg", "/b.jpg")));
        EditActivity editing = Robolectric.buildActivity(EditActivity.class, fromPhotos).setup().get();
        ((TextView) editing.findViewById(R.id.et_title)).setText("崩溃前的标题");
        // the crash handler's path up to its exit: the editor is the top activity of the task
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = editing.getComponentName();
        shadowOf((android.app.ActivityManager) editing.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        // handleException is private, so it is called by reflection on the singleton. With the
        // editor as the top activity, it writes the editor's work to crash.txt.
        java.lang.reflect.Method handle = com.cytevia.personal.utils.CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        handle.invoke(com.cytevia.personal.utils.CrashHandler.getInstance(), new IllegalStateException("crash"));
        assertTrue(crash.exists());
        // A new main screen finds crash.txt and shows the recovery dialog under its tag.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        idle(100);
        com.cytevia.personal.widget.ConfirmCancelDialog recovery =
                (com.cytevia.personal.widget.ConfirmCancelDialog) shown(main, "SHOW_RECOVERY_DIALOG");
        assertEquals(main.getString(R.string.recover_scene_title),
                ((TextView) recovery.getView().findViewById(R.id.title)).getText().toString());
        // Confirm starts the editor with entrance "recovery". An editor built from that intent
        // shows the title typed before the crash.
        recovery.getView().findViewById(R.id.confirm).performClick();
        Intent recover = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), recover.getComponent().getClassName());
        assertEquals("recovery", recover.getStringExtra("entrance"));
        EditActivity recovered = Robolectric.buildActivity(EditActivity.class, recover).setup().get();
        assertEquals("崩溃前的标题", ((TextView) recovered.findViewById(R.id.et_title)).getText().toString());
        // the log stays until cancelled: the prompt comes back on the next resume
        controller.pause().resume();
        idle(100);
        recovery = (com.cytevia.personal.widget.ConfirmCancelDialog) shown(main, "SHOW_RECOVERY_DIALOG");
        // Cancel deletes the crash log, so the prompt does not return.
        recovery.getView().findViewById(R.id.cancel).performClick();
        assertFalse(crash.exists());

        // After 1100 ms of looper time the draft prompt is up as a plain AlertDialog. It is taken
        // as the last showing one among every dialog shown in this test.
        idle(1100);
        AlertDialog prompt = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                prompt = (AlertDialog) d;
            }
        }
        assertNotNull(prompt);
        // The positive button starts the editor with the cached draft JSON passed unchanged as
        // "page_draft".
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("{\"title\":\"草稿\"}", edit.getStringExtra("page_draft"));
        // the draft is saved nowhere else: back with nothing changed asks first and keeps it
        EditActivity drafted = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        drafted.onBackPressed();
        assertFalse(drafted.isFinishing());
        assertNotNull(CacheManager.getInstance().get("draft"));
    }

    @Test
    public void startupStoresSensitiveWordsAndTheTemplateAndOffersSignInAndTheGuide() {
        // "2.1.0" false marks a first launch.
        PreferenceUtil.setBoolean("2.1.0", false);
        MainActivity main = start(new Intent());
        // Startup saves the server's sensitive-word list as a JSON array string.
        Wait.until(() -> PreferenceUtil.getString("sensitive_words", null) != null);
        assertEquals("[\"赌博\",\"诈骗\",\"违禁词\"]", PreferenceUtil.getString("sensitive_words", null));
        // After 600 ms, the sign-in chooser (no session) and the create guide are both shown, and
        // "2.1.0" is set so the guide does not repeat.
        idle(600);
        assertNotNull("not signed in: the sign-in dialog", shown(main, ThirdLoginFragment.TAG));
        assertNotNull("first launch: the create guide", shown(main, CreateWorkGuideDialogFragment.TAG));
        assertTrue(PreferenceUtil.getBoolean("2.1.0", false));
        // A further 1.5 s lets the template download finish: the version preference becomes "3"
        // and the html file is non-empty.
        idle(1500);
        Wait.until(() -> "3".equals(PreferenceUtil.getString("preview_tpl_version", "")));
        assertTrue(new File(StoragePaths.tplDir + "preview_tpl.html").length() > 0);
    }

    @Test
    public void pushMessageOpensTheMessageTabAndThePageListIntentTheUserTab() {
        // An empty PushMsg, bundled under "push_msg", is enough to open the message tab (page 2).
        PushMsg msg = new PushMsg();
        Bundle bundle = new Bundle();
        bundle.putSerializable("push_msg", msg);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("push_msg", bundle)).setup();
        idle(600);
        assertEquals(2, ((ViewPager) controller.get().findViewById(R.id.vp_main)).getCurrentItem());
        // The new intent is delivered between pause and resume. "to_page_list" true moves the
        // pager to page 3.
        controller.pause().newIntent(new Intent().putExtra("to_page_list", true)).resume();
        assertEquals(3, ((ViewPager) controller.get().findViewById(R.id.vp_main)).getCurrentItem());

    }

    @Test
    public void signedOutTapOnAMessageRowAsksForSignIn() {
        // Nothing signs in here, so the comment row cannot open its screen.
        MainActivity main = start(new Intent());
        main.findViewById(R.id.rb_message).performClick();
        idle(100);
        Fragment message = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.cytevia.personal.ui.message.MessageFragment).findFirst().get();
        // The tap opens the chooser inside the message fragment's own child manager and starts no
        // activity.
        message.getView().findViewById(R.id.rl_comment).performClick();
        idle(100);
        assertNotNull(message.getChildFragmentManager().findFragmentByTag(ThirdLoginFragment.TAG));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() throws InterruptedException {
        MainActivity main = start(new Intent());
        // The first press only shows the exit hint.
        main.onBackPressed();
        idle(10);
        assertEquals(main.getString(R.string.click_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // the press times are wall-clock times
        Thread.sleep(3100);
        // Presses pair only within 3 s, so the press after the 3.1 s sleep counts as a new first
        // press and an immediate third press finishes the activity.
        main.onBackPressed();
        assertFalse("more than 3 s after the first press: only the hint again", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
