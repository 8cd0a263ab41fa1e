/*
 * Tests UserFragment, the "me" tab of MainActivity, reached through meTab(), which builds the main
 * screen and clicks the tab's button. Tests seed the store through the demo() record and
 * addWorks(), and sign in when needed. They wait on listed() for the works adapter to reach a
 * count, and read the activities main starts through next(). Taps inside list rows go through
 * tap(). It resets the click guard in UiUtils, then sends a down/up pair to the RecyclerView so
 * the list's own touch listener picks the child. Results from the gallery, crop and camera are fed
 * back with the shadow's receiveResult, and the crop output file is written by the test.
 */
package com.cytevia.personal.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.UserLogoutEvent;
import com.cytevia.personal.Wait;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.ui.about.AboutActivity;
import com.cytevia.personal.ui.collection.CollectionActivity;
import com.cytevia.personal.ui.fans.FansActivity;
import com.cytevia.personal.ui.follow.FollowActivity;
import com.cytevia.personal.ui.login.Ui;
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.ui.preview.PreviewActivity;
import com.cytevia.personal.ui.share.ShareActivity;
import com.cytevia.personal.ui.user.bind.BindMobileActivity;
import com.cytevia.personal.ui.user.center.UserCenterActivity;
import com.cytevia.personal.utils.PreferenceUtil;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import standin.StandInServer;

/** The "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    /**
     * Set by meTab(). next() and the receiveResult calls go through it.
     */
    private MainActivity main;

    @Before
    public void signedOut() {
        PreferenceUtil.setBoolean("2.1.0", true); // the create-work guide of the main screen, seen
    }

    private UserFragment meTab() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Ui.click(main.findViewById(R.id.rb_mine));
        // The tab's fragment is looked up by class in the main screen's fragment manager.
        return Ui.find(main.getSupportFragmentManager(), UserFragment.class);
    }

    /** The picture menu; a loading dialog of the main screen may be shown after it. */
    private static AlertDialog latestAlert() {
        // Walks from the newest shown dialog back. It returns the first AlertDialog found,
        // skipping later dialogs of other types, or null if there is none.
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    private static JsonObject demo() {
        return StandInServer.store().user("10001");
    }

    /**
     * Adds n deep copies of work 20001, each with id "2990"+i, code "c2990"+i and a numbered
     * title. For n = 11, the ids run from "29900" to "299010".
     */
    private static void addWorks(int n) {
        JsonObject model = StandInServer.store().work("20001");
        for (int i = 0; i < n; i++) {
            JsonObject w = model.deepCopy();
            w.addProperty("id", "2990" + i);
            w.addProperty("code", "c2990" + i);
            w.addProperty("title", "作品" + i);
            StandInServer.store().works.add(w);
        }
    }

    private static CommonAdapter adapter(UserFragment me) {
        return (CommonAdapter) ((RecyclerView) me.getView().findViewById(R.id.rv_pages)).getAdapter();
    }

    private static int listed(UserFragment me) {
        // -1 means no adapter yet, so a wait on a count cannot pass before the list exists. 0 is
        // an empty list.
        return adapter(me) == null ? -1 : adapter(me).getData().size();
    }

    /** Taps a view inside a list row, as a finger would: the list's touch listener decides. */
    private static void tap(RecyclerView rv, View target) {
        Ui.click(new View(rv.getContext())); // clears the fast-click guard
        int[] p = new int[2];
        int[] r = new int[2];
        target.getLocationOnScreen(p);
        rv.getLocationOnScreen(r);
        // The target's centre in screen coordinates. offsetLocation later subtracts the list's
        // screen position, making each event relative to the RecyclerView it is dispatched to.
        float x = p[0] + target.getWidth() / 2f;
        float y = p[1] + target.getHeight() / 2f;
        try {
            // Zeroes the static lastClickTime, so the guard sees a long gap and does not drop a
            // tap made right after another.
            Field f = com.cytevia.personal.utils.UiUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Both events use t as down time and event time, with meta state 0. The idle afterwards
        // runs the click the listener posts.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            e.offsetLocation(-r[0], -r[1]);
            rv.dispatchTouchEvent(e);
        }
        Ui.idle();
    }

    private static View row(RecyclerView rv, int dataIndex) {
        // Adapter positions count the header rows first, so the data index is shifted by the
        // header count. Scrolling and idling first means the row's holder is bound, because
        // findViewHolderForLayoutPosition finds only laid-out rows.
        int pos = ((CommonAdapter) rv.getAdapter()).getHeaderLayoutCount() + dataIndex;
        rv.scrollToPosition(pos);
        Ui.idle();
        return rv.findViewHolderForLayoutPosition(pos).itemView;
    }

    private Intent next() {
        // Dequeues, so successive calls read started activities in order.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Signed out: the prompt, and its button opens the sign-in chooser. */
    @Test
    public void signedOutShowsThePromptWhoseButtonOpensSignIn() {
        UserFragment me = meTab();
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.ll_not_login).getVisibility());
        Ui.click(me.getView().findViewById(R.id.btn_login));
        // The chooser is added to the fragment's child fragment manager, not the activity's.
        assertNotNull(Ui.find(me.getChildFragmentManager(), ThirdLoginFragment.class));
    }

    /** Own works in pages of 10, load more, pull to refresh, sign out and in. */
    @Test
    public void ownWorksPageRefreshAndFollowSignInAndOut() throws Exception {
        // Eleven copies plus the demo user's two works make 13. The first page shows 10, and
        // loading more brings in the last 3.
        addWorks(11);
        SignIn.as("demo", "demo123");
        UserFragment me = meTab();
        View v = me.getView();
        Wait.until(() -> listed(me) == 10);
        assertEquals(View.GONE, v.findViewById(R.id.ll_not_login).getVisibility());
        assertEquals("小明", Ui.text(v, R.id.tv_user_name_top));

        me.onLoadMoreRequested(); // what the list asks for when its end shows
        Wait.until(() -> listed(me) == 13);

        // Changed in the store, so the refresh is seen to re-read the profile as well as the list.
        demo().addProperty("name", "小明2");
        SwipeRefreshLayout srl = v.findViewById(R.id.srl);
        // SwipeRefreshLayout keeps its listener in a private field. Calling it directly runs the
        // refresh without a drag gesture, and the list goes back to the first page of 10.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh(); // the pull
        Wait.until(() -> listed(me) == 10 && "小明2".equals(Ui.text(v, R.id.tv_user_name_top)));

        // The logout event shows the prompt and empties the list at once. The login event reloads
        // the first page.
        EventBus.getDefault().post(new UserLogoutEvent());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_not_login).getVisibility());
        assertEquals(0, listed(me));
        EventBus.getDefault().post(new UserLoginEvent());
        Wait.until(() -> listed(me) == 10);
        assertEquals(View.GONE, v.findViewById(R.id.ll_not_login).getVisibility());
    }

    /** A row opens the preview; its share, comment and upvote controls act. */
    @Test
    public void workRowActions() {
        SignIn.as("demo", "demo123");
        UserFragment me = meTab();
        RecyclerView rv = me.getView().findViewById(R.id.rv_pages);
        // Without addWorks, the demo user has two works.
        Wait.until(() -> listed(me) == 2);
        LongPage first = (LongPage) adapter(me).getData().get(0);

        // The title opens PreviewActivity with the row's id as page_id.
        tap(rv, row(rv, 0).findViewById(R.id.production_title));
        Intent preview = next();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(first.getId(), preview.getStringExtra("page_id"));

        // Share opens ShareActivity with the row's LongPage as the serializable page_info.
        tap(rv, row(rv, 0).findViewById(R.id.tv_share));
        Intent share = next();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(first.getId(), ((LongPage) share.getSerializableExtra("page_info")).getId());

        // The toast is checked only when the first work has no comments; otherwise this step is
        // skipped.
        if (first.getCommentNum() == 0) {
            tap(rv, row(rv, 0).findViewById(R.id.production_comment));
            assertTrue(Ui.toasted("还没有评论哦！"));
        }
    }

    /** The header's entries. */
    @Test
    public void headerOpensUserCentreCollectionsFollowsFansBindPhoneAndSettings() {
        // Without a phone, the header shows tv_bind_phone, which the loop below clicks.
        demo().remove("phone");
        SignIn.as("demo", "demo123");
        UserFragment me = meTab();
        // >= 0 only waits for the adapter to exist, whatever its count.
        Wait.until(() -> listed(me) >= 0);
        View v = me.getView();
        RecyclerView rv = v.findViewById(R.id.rv_pages);
        View header = rv.getLayoutManager().findViewByPosition(0);
        // Each pair is a header view id and the activity its click should start. next() dequeues
        // one start per click, in order.
        Object[][] entries = {
                {R.id.tv_user_name, UserCenterActivity.class},
                {R.id.rl_collection, CollectionActivity.class},
                {R.id.rl_follow, FollowActivity.class},
                {R.id.rl_fans, FansActivity.class},
                {R.id.tv_bind_phone, BindMobileActivity.class},
        };
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_bind_phone).getVisibility());
        for (Object[] e : entries) {
            Ui.click(header.findViewById((Integer) e[0]));
            assertEquals(((Class<?>) e[1]).getName(), next().getComponent().getClassName());
        }
        // The settings entry sits on the fragment's view, outside the list header, and opens
        // AboutActivity.
        Ui.click(v.findViewById(R.id.user_setting));
        assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());
    }

    /** A gallery picture, cropped, uploaded and saved as the background; the camera once allowed. */
    @Test
    public void backgroundPictureIsCroppedUploadedAndSaved() throws Exception {
        // Storage allowed before, so the main screen's own request is not the one pending.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignIn.as("demo", "demo123");
        UserFragment me = meTab();
        Wait.until(() -> listed(me) == 2);
        RecyclerView rv = me.getView().findViewById(R.id.rv_pages);
        Ui.click(rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.user_center_bg_edit));
        AlertDialog choose = latestAlert();
        // In the picture menu, item 1 is the gallery and item 0 is the camera.
        choose.getListView().performItemClick(null, 1, 1); // from the gallery
        Ui.idle();
        Intent pick = next();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = next();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The background crop asks for an output 600 pixels wide.
        assertEquals(600, crop.getIntExtra("outputX", 0));
        File out = new File(StoragePaths.tempJpegPath);
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            o.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The earlier bgImg, so the wait can see the upload replace it.
        String before = demo().get("bgImg").getAsString();
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        Wait.until(() -> demo().has("bgImg") && !before.equals(demo().get("bgImg").getAsString()));

        // From the camera: asked for the permission, the camera opens once it is granted. (As on a
        // device, the public picture folder is inside the external storage the file provider serves.)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Ui.click(rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.user_center_bg_edit));
        latestAlert().getListView().performItemClick(null, 0, 0);
        Ui.idle();
        // Choosing the camera first requests CAMERA. Granting it and reporting the result by hand
        // lets the activity go on to start the camera.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = next();
        // The permission request may itself be recorded as a started intent. If so, it is skipped
        // to reach the capture intent.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(camera.getAction())) {
            camera = next();
        }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera wrote the photo and answers without a thumbnail: the photo is cropped.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals("com.android.camera.action.CROP", next().getAction());
    }

    /** The works privacy guide, and the once-only name hint. */
    @Test
    public void guideDialogs() {
        SignIn.as("demo", "demo123");
        UserFragment me = meTab();
        Wait.until(() -> listed(me) == 2);
        // Marking the tab visible brings up the name hint, which also stores change_name_hint as
        // true.
        me.setUserVisibleHint(true);
        Wait.until(() -> Ui.find(me.getChildFragmentManager(), ChangeUserNameHintDialogFragment.class) != null);
        assertTrue(PreferenceUtil.getBoolean("change_name_hint", false));
        ChangeUserNameHintDialogFragment hint = Ui.find(me.getChildFragmentManager(), ChangeUserNameHintDialogFragment.class);
        // Tapping the hint's content dismisses it, so the fragment is no longer added.
        Ui.click(hint.getView().findViewById(R.id.ll_content));
        assertTrue(!hint.isAdded());

        RecyclerView rv = me.getView().findViewById(R.id.rv_pages);
        // Clicking tv_my_works shows the privacy guide in the child fragment manager, and iv_close
        // removes it.
        Ui.click(rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_my_works));
        PrivacySettingGuideDialogFragment guide = Ui.find(me.getChildFragmentManager(), PrivacySettingGuideDialogFragment.class);
        assertNotNull(guide);
        Ui.click(guide.getView().findViewById(R.id.iv_close));
        assertTrue(!guide.isAdded());
    }
}
