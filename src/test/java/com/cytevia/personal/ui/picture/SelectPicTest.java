/*
 * Opens SelectPicActivity with different extras and checks that each source of pictures returns
 * the chosen path. Before every test, fillMediaStore installs the media store with the storage
 * permission granted; photos, uploads and sign-ins are added before the activity is built. open()
 * always adds pic_position 2, and assertPicked checks that the result echoes it together with
 * pic_url and that the picker finished. Fragments are reached through a recursive search, because
 * the library and own tabs nest theirs in child managers.
 */
package com.cytevia.personal.ui.picture;

import static com.cytevia.personal.ui.picture.Taps.row;
import static com.cytevia.personal.ui.picture.Taps.tap;
import static com.cytevia.personal.ui.picture.Taps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.picture.preview.PreviewPictureFragment;
import com.cytevia.personal.ui.picture.replace.LibPicChildFragment;
import com.cytevia.personal.ui.picture.replace.MyPicFragment;
import com.cytevia.personal.ui.picture.replace.SelectPicActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Choosing a picture from the device, the library or the user's own uploads. */
@RunWith(RobolectricTestRunner.class)
public class SelectPicTest {

    /**
     * Runs before each test: the permission must be granted before the activity reads device
     * photos, and DeviceMedia.install must precede any addPhoto.
     */
    @Before
    public void fillMediaStore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceMedia.install();
    }

    /** EditActivity's picker for an empty picture slot (request 1001). */
    private static SelectPicActivity open(Intent intent) {
        // Every picker opened here asks for slot 2, the value assertPicked expects back.
        return Robolectric.buildActivity(SelectPicActivity.class, intent.putExtra("pic_position", 2)).setup().get();
    }

    private static Intent picker() {
        return new Intent(RuntimeEnvironment.getApplication(), SelectPicActivity.class);
    }

    /**
     * Checks a pick in full: RESULT_OK, the path as pic_url, the slot echoed as pic_position (a
     * missing extra reads -1 and fails), and the activity finishing.
     */
    private static void assertPicked(Activity activity, String path) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(path, shadowOf(activity).getResultIntent().getStringExtra("pic_url"));
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("pic_position", -1));
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first: each fragment is tested before its child manager is searched, and only added
     * fragments are descended into; the first match wins, otherwise null.
     */
    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager().getFragments(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    @Test
    public void localTabReturnsTheTappedDevicePhoto() throws Exception {
        // Two photos are added in order and the grid lists the newest first, so position 0 is
        // new.png and its path is returned.
        DeviceMedia.addPhoto("Camera", "old.png");
        String newest = DeviceMedia.addPhoto("Camera", "new.png");
        // As the cover screen opens it: local pictures only, a title in place of the tabs.
        SelectPicActivity activity = open(picker().putExtra("setting_info", true).putExtra("show_all_pic", false));
        // setting_info with show_all_pic false leaves one page, hides the tabs and shows the
        // title.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.rg_picture_tab).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select_title).getVisibility());
        GridView grid = activity.findViewById(R.id.local_grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertPicked(activity, newest);
    }

    @Test
    public void libraryTabListsCategoriesAndReturnsThePickedPicture() {
        SelectPicActivity activity = open(picker());
        RadioGroup tabs = activity.findViewById(R.id.rg_picture_tab);
        // The second tab moves the pager to item 1; the category indicator appears once the
        // categories load, titled "风景" then "人物".
        tap(tabs.getChildAt(1));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
        Wait.until(() -> activity.findViewById(R.id.id_indicator).getVisibility() == View.VISIBLE);
        ViewPager categories = activity.findViewById(R.id.id_pager);
        assertEquals("风景", categories.getAdapter().getPageTitle(0));
        assertEquals("人物", categories.getAdapter().getPageTitle(1));
        // The first category's grid fills asynchronously; the search is repeated until a child
        // with at least two items exists, since row 1 is tapped.
        Wait.until(() -> {
            LibPicChildFragment child = find(activity.getSupportFragmentManager().getFragments(), LibPicChildFragment.class);
            RecyclerView grid = child == null || child.getView() == null ? null : child.getView().findViewById(R.id.pic_grid);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 2;
        });
        LibPicChildFragment child = find(activity.getSupportFragmentManager().getFragments(), LibPicChildFragment.class);
        RecyclerView grid = child.getView().findViewById(R.id.pic_grid);
        // Touching row 1's tb returns that library picture's path.
        touch(row(grid, 1).findViewById(R.id.tb));
        assertPicked(activity, "img/lib/61002.jpg");
    }

    /** An upload of the demo user's, at the given time. */
    private static void upload(int n, long time) {
        // With n = 99 the id is "82099" and the path "img/u/82099.jpg", the path the preview test
        // expects back.
        JsonObject f = new JsonObject();
        f.addProperty("id", "820" + n);
        f.addProperty("name", n + ".jpg");
        f.addProperty("fileType", 1);
        f.addProperty("bizType", 0);
        f.addProperty("path", "img/u/820" + n + ".jpg");
        f.addProperty("tmbPath", "img/u/820" + n + ".jpg");
        f.addProperty("userId", "10001");
        f.addProperty("createTime", time);
        StandInServer.store().files.add(f);
    }

    /** Past the last picture the pager loads the server's next page of 48, then says no more. */
    @Test
    public void previewPagerCountsThePicturesAndConfirmReturnsTheShownOne() {
        for (int i = 0; i < 47; i++) { // with the seeded one, a full page
            upload(i, 1706659300000L + i);
        }
        SignIn.as("demo", "demo123");
        SelectPicActivity activity = open(picker());
        Wait.forAnswers(); // the first page is in before the tap, so the tap loads it no second time
        tap(((RadioGroup) activity.findViewById(R.id.rg_picture_tab)).getChildAt(2));
        MyPicFragment mine = find(activity.getSupportFragmentManager().getFragments(), MyPicFragment.class);
        RecyclerView grid = mine.getView().findViewById(R.id.pic_grid);
        Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 48);
        // Tapping the first picture's preview opens PreviewPictureFragment at position 1 of the 48
        // loaded.
        tap(row(grid, 0).findViewById(R.id.img_preview));
        PreviewPictureFragment preview = find(activity.getSupportFragmentManager().getFragments(), PreviewPictureFragment.class);
        assertNotNull(preview);
        View root = preview.getView();
        TextView counter = root.findViewById(R.id.preview_percent);
        assertEquals("1/48", counter.getText().toString());
        upload(99, 1706659100000L); // the oldest: page 2
        ViewPager pager = root.findViewById(R.id.preview_viewpager);
        // Index 48 lies past the last loaded picture (indices 0 to 47), so the pager loads page 2,
        // which holds only the older upload; the total becomes 49 and the counter reads "49/49".
        pager.setCurrentItem(48);
        Wait.until(() -> "49/49".equals(counter.getText().toString()));
        // Index 49 asks for a third page, which is empty: the no-more toast shows and the pager
        // stays at 48.
        pager.setCurrentItem(49);
        Wait.until(() -> activityString(R.string.pull_to_refresh_no_more).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(48, pager.getCurrentItem());
        assertEquals("49/49", counter.getText().toString());
        // Confirming returns the picture shown, the oldest upload.
        tap(root.findViewById(R.id.rl_select_current_pic));
        assertPicked(activity, "img/u/82099.jpg");
    }

    @Test
    public void ownTabReturnsTheUsersUploadAndNeedsASignIn() {
        // The signed-out failure shows without tapping the own tab, so the user's files are
        // requested as soon as the picker opens.
        SelectPicActivity signedOut = open(picker());
        // Signed out, the user's file list is refused (401): the failed call shows load_fail.
        Wait.until(() -> activityString(R.string.load_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The signed-out picker is finished before the signed-in one opens.
        signedOut.finish();

        SignIn.as("demo", "demo123");
        SelectPicActivity activity = open(picker());
        tap(((RadioGroup) activity.findViewById(R.id.rg_picture_tab)).getChildAt(2));
        MyPicFragment mine = find(activity.getSupportFragmentManager().getFragments(), MyPicFragment.class);
        RecyclerView grid = mine.getView().findViewById(R.id.pic_grid);
        Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 1);
        // Row 0 is the demo user's seeded upload, whose path is returned.
        touch(row(grid, 0).findViewById(R.id.tb));
        assertPicked(activity, "img/u/81001.jpg");
    }

    @Test
    public void ownTabWithoutUploadsShowsTheEmptyView() {
        // lily has no uploads, so the grid is hidden and the empty view shows media_no_picture.
        SignIn.as("lily", "lily123");
        SelectPicActivity activity = open(picker());
        tap(((RadioGroup) activity.findViewById(R.id.rg_picture_tab)).getChildAt(2));
        MyPicFragment mine = find(activity.getSupportFragmentManager().getFragments(), MyPicFragment.class);
        Wait.until(() -> mine.getView().findViewById(R.id.pic_grid).getVisibility() == View.GONE);
        assertEquals(activityString(R.string.media_no_picture), findEmpty(mine.getView()));
    }

    /** The text of the empty view the ViewStub inflated (the only TextView of the tab). */
    private static String findEmpty(View view) {
        // Returns the first visible TextView found depth-first; parents' visibility is not
        // checked, so it relies on the tab holding no other visible TextView.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = findEmpty(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Expected toast and view texts are read from resources, so they follow the resource values.
     */
    private static String activityString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
