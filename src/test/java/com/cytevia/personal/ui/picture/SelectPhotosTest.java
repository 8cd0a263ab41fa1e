/*
 * Fills the device media with three photos before each test and drives the photo picker in its two
 * modes. Opened from the main screen's "+" it carries a theme and, on create, starts EditActivity
 * with the selected paths. Opened with edit_into it returns result 1022 with the paths and
 * add_position, counting the work's existing pictures against a limit of 50. The folder list and
 * the preview dialog are checked against the same three photos, with grid cells built from the
 * adapter and tapped to change the selection.
 */
package com.cytevia.personal.ui.picture;

import static com.cytevia.personal.ui.picture.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.edit.EditActivity;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.ui.picture.create.SelectPhotosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** Picking device photos for a new work or for an open one. */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotosTest {
    /**
     * Paths of the photos added before each test: sea and hill in Camera, screen in Screenshots.
     */
    private String sea;
    private String hill;
    private String screen;

    @Before
    public void fillMediaStore() throws Exception {
        // Grants the storage write permission before the picker starts and reads the device
        // photos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceMedia.install();
        sea = DeviceMedia.addPhoto("Camera", "sea.png");
        hill = DeviceMedia.addPhoto("Camera", "hill.png");
        screen = DeviceMedia.addPhoto("Screenshots", "screen.png");
    }

    /**
     * Builds a cell straight from the adapter, not attached to the grid; the tests rely on taps on
     * its views reaching the activity's selection counters.
     */
    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * The grid's items are Photo objects, and their paths are what the result intents carry.
     */
    private static String pathAt(GridView grid, int position) {
        return ((com.cytevia.personal.model.domain.Photo) grid.getAdapter().getItem(position)).getPath();
    }

    @Test
    public void pickedPhotosStartANewWorkWithTheTheme() {
        // From the main screen's "+" (the edit guide already seen): a random theme, then the picker.
        PreferenceUtil.setBoolean("create_guide", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.iv_add));
        // The next screen can start after the tap returns, so the test polls for it.
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Theme theme = (Theme) intent.getSerializableExtra("theme_id");
        assertNotNull(theme);
        SelectPhotosActivity activity = Robolectric.buildActivity(SelectPhotosActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.select_photos_grid);
        // All three photos from fillMediaStore appear in the default view.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("开始创建", ((TextView) activity.findViewById(R.id.create_hint)).getText().toString());

        tap(activity.findViewById(R.id.select_create));
        // Creating with nothing selected only toasts; no screen is started.
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(cell(grid, 0).findViewById(R.id.selected_flag));
        tap(cell(grid, 2).findViewById(R.id.selected_flag));
        assertEquals("2", ((TextView) activity.findViewById(R.id.select_number_hint)).getText().toString());
        // 50 minus the 2 selected leaves 48.
        assertEquals("还可以选择48张", ((TextView) activity.findViewById(R.id.select_hint_number)).getText().toString());
        tap(activity.findViewById(R.id.select_create));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        // Paths arrive in selection order, and the theme must be the one the main screen chose.
        assertEquals(Arrays.asList(pathAt(grid, 0), pathAt(grid, 2)), next.getStringArrayListExtra("select_photo"));
        assertEquals(theme.getId(), ((Theme) next.getSerializableExtra("theme_id")).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addingToAWorkStopsAtFiftyPhotosInAll() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPhotosActivity.class)
                .putExtra("edit_into", true).putExtra("add_position", 4).putExtra("pic_list_size", 48);
        SelectPhotosActivity activity = Robolectric.buildActivity(SelectPhotosActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.select_photos_grid);
        assertEquals("添加完成", ((TextView) activity.findViewById(R.id.create_hint)).getText().toString());

        tap(cell(grid, 0).findViewById(R.id.selected_flag));
        tap(cell(grid, 1).findViewById(R.id.selected_flag));
        tap(cell(grid, 2).findViewById(R.id.selected_flag));
        // The third selection would make 51, so it is refused with the limit toast and the count
        // stays at 2.
        assertEquals("哎呦喂，添加的太多了，单个作品最多支持50张图片哦！", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) activity.findViewById(R.id.select_number_hint)).getText().toString());

        tap(activity.findViewById(R.id.select_create));
        // Adding to a work returns result code 1022 instead of starting EditActivity.
        assertEquals(1022, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(4, result.getIntExtra("add_position", -1));
        assertEquals(Arrays.asList(pathAt(grid, 0), pathAt(grid, 1)), result.getStringArrayListExtra("add_select_photo"));
    }

    @Test
    public void folderListShowsEachFolderAndBackClosesItFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPhotosActivity.class);
        SelectPhotosActivity activity = Robolectric.buildActivity(SelectPhotosActivity.class, intent).setup().get();
        ListView folders = activity.findViewById(R.id.select_photos_path_list);
        tap(activity.findViewById(R.id.select_photos_menu));
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertTrue(activity.findViewById(R.id.select_photos_menu).isSelected());
        // One row for all pictures plus the Camera and Screenshots folders.
        assertEquals(3, folders.getAdapter().getCount());
        View all = folders.getAdapter().getView(0, null, folders);
        assertEquals("所有图片", ((TextView) all.findViewById(R.id.name)).getText().toString());
        // Only the digits are compared, so any words around the count do not matter.
        assertEquals("3", ((TextView) all.findViewById(R.id.quantity)).getText().toString().replaceAll("\\D", ""));

        // Back with the folder list open hides the list and leaves the screen open.
        activity.onBackPressed();
        assertEquals(View.GONE, folders.getVisibility());
        assertTrue(!activity.isFinishing());

        tap(activity.findViewById(R.id.select_photos_menu));
        int camera = -1;
        // The Camera row is found by its name, so the test does not depend on folder order.
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            View row = folders.getAdapter().getView(i, null, folders);
            if ("Camera".equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                camera = i;
            }
        }
        folders.performItemClick(folders.getAdapter().getView(camera, null, folders), camera, camera);
        // Lets the folder switch posted to the main looper run before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.select_photos_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.select_photos_title)).getText().toString());
        // Compared as sets: only membership in Camera matters, not the order.
        assertEquals(new HashSet<>(Arrays.asList(sea, hill)), new HashSet<>(Arrays.asList(pathAt(grid, 0), pathAt(grid, 1))));
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void previewWhilePickingTogglesThePhotoAndConfirms() {
        // An empty work with no add_position, so all 50 places are free.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPhotosActivity.class)
                .putExtra("edit_into", true).putExtra("pic_list_size", 0);
        SelectPhotosActivity activity = Robolectric.buildActivity(SelectPhotosActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.select_photos_grid);
        // Tapping the image rather than the selection flag opens the preview dialog.
        tap(cell(grid, 1).findViewById(R.id.photo_img));
        android.support.v4.app.DialogFragment preview = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("PreviewPictureAdapter");
        View root = preview.getView();
        assertNotNull(root);
        // Item 1 of 3 is shown 1-based as "2/3".
        assertEquals("2/3", ((TextView) root.findViewById(R.id.preview_title)).getText().toString());

        tap(root.findViewById(R.id.preview_select_flag));
        assertTrue(root.findViewById(R.id.preview_select_flag).isSelected());
        assertEquals("1", ((TextView) root.findViewById(R.id.select_number_hint)).getText().toString());
        // 50 - 0 existing - 1 selected = 49.
        assertEquals("还可以选择49张", ((TextView) root.findViewById(R.id.select_hint_number)).getText().toString());

        // Confirming inside the preview returns from the activity itself, with only the previewed
        // photo.
        tap(root.findViewById(R.id.select_create));
        assertEquals(1022, shadowOf(activity).getResultCode());
        ArrayList<String> picked = shadowOf(activity).getResultIntent().getStringArrayListExtra("add_select_photo");
        assertEquals(Arrays.asList(pathAt(grid, 1)), picked);
    }
}
