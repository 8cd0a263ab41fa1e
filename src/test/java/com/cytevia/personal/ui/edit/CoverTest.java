/*
 * Drives CoverActivity, which sets an inner and a share cover through a photo picker, a system
 * crop and an upload. changeCover plays both outside steps by delivering results. The picker
 * returns a local photo path, and the test writes the crop's output file itself before reporting
 * success, then waits for the upload toast. The first test starts from EditActivity and delivers
 * the cover result back to it. The camera test grants the permission by hand and follows the
 * photo's URI into the crop. Before each test "edit_course" is set to true.
 */
package com.cytevia.personal.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.edit.cover.CoverActivity;
import com.cytevia.personal.ui.picture.replace.SelectPicActivity;
import com.cytevia.personal.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The cover screen: inner and share covers picked, cropped, uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CoverTest {

    @Before
    public void guideSeen() {
        PreferenceUtil.setBoolean("edit_course", true);
    }

    /** Picks a photo for a cover, lets the "system crop" write its output and waits for the upload. */
    static void changeCover(CoverActivity cover, int button) throws Exception {
        Touch.click(cover.findViewById(button));
        Intent pick = EditActivityTest.started(cover, SelectPicActivity.class);
        // The picker's result carries "pic_url", a local file path from Touch.photo().
        shadowOf(cover).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("pic_url", Touch.photo().getAbsolutePath()));
        Intent crop = shadowOf(cover).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop activity runs, so its output is made here: the parent folders are created and
        // the photo is copied to the EXTRA_OUTPUT path, replacing any earlier file.
        new java.io.File(out.getPath()).getParentFile().mkdirs();
        Files.copy(Touch.photo().toPath(), new java.io.File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Reset so the wait below sees this upload's toast, not one left from an earlier cover
        // change.
        ShadowToast.reset();
        shadowOf(cover).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(cover.getString(R.string.upload_picture_success), ShadowToast.getTextOfLatestToast());
    }

    // Both covers changed; the editor's work takes the uploaded keys.
    @Test
    public void coversUploadedAndSaved() throws Exception {
        SignIn.as("demo", "demo123");
        EditActivity editor = EditActivityTest.open(EditActivityTest.fromPhotos("/a.jpg"));
        Touch.click(editor.findViewById(R.id.tv_cover));
        Intent start = EditActivityTest.started(editor, CoverActivity.class);
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, start).setup().get();
        changeCover(cover, R.id.tv_change_inner_cover);
        changeCover(cover, R.id.tv_change_share_cover);
        Touch.click(cover.findViewById(R.id.tv_save));
        // Hands CoverActivity's result to the editor for its start intent. Both covers must then
        // be uploaded keys rather than local paths beginning with "/", and the two must differ.
        EditActivityTest.deliver(cover, editor, start);
        String inner = EditActivityTest.page(editor).getCover();
        String share = EditActivityTest.page(editor).getScover();
        assertFalse(inner, inner.startsWith("/"));
        assertFalse(share, share.startsWith("/"));
        assertNotEquals(inner, share);
    }

    // Leaving after an upload asks first and hands back nothing.
    @Test
    public void leavingAfterAnUploadAsks() throws Exception {
        SignIn.as("demo", "demo123");
        // Starts with an existing inner cover key, "img/w/20001.jpg".
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CoverActivity.class).putExtra("inner_cover", "img/w/20001.jpg");
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, start).setup().get();
        changeCover(cover, R.id.tv_change_inner_cover);
        // After an upload, back does not finish at once but asks. The positive button then
        // finishes with RESULT_CANCELED, so nothing is handed back.
        cover.onBackPressed();
        assertFalse(cover.isFinishing());
        Touch.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(cover.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cover).getResultCode());
    }

    // From the picker's camera entry, after the camera permission, the photo taken goes to the crop.
    @Test
    public void coverFromTheCamera() {
        // Robolectric keeps the public picture folder outside its external storage root (on a
        // device it is inside it, where the file provider finds it).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment
                .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        Touch.photo();
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CoverActivity.class);
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, start).setup().get();
        Touch.click(cover.findViewById(R.id.tv_change_share_cover));
        Intent pick = EditActivityTest.started(cover, SelectPicActivity.class);
        // The picker returns result code 118 with no data; the screen responds by requesting the
        // camera permission, as asserted next.
        shadowOf(cover).receiveResult(pick, 118, null);
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(cover).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted on the shadow application, and onRequestPermissionsResult is
        // then called by hand with the request code the screen used.
        shadowOf(cover.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        cover.onRequestPermissionsResult(shadowOf(cover).getLastRequestedPermission().requestCode,
                new String[]{android.Manifest.permission.CAMERA}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(cover).getNextStartedActivity();
        // The permission request can itself be recorded as a started activity; if it comes first,
        // it is skipped to reach the camera intent.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(camera.getAction())) {
            camera = shadowOf(cover).getNextStartedActivity();
        }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result has no data, so the crop must use the EXTRA_OUTPUT URI the screen
        // chose, which is checked against crop.getData().
        shadowOf(cover).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(cover).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        // The crop asks for an output width of 300.
        assertEquals(300, crop.getIntExtra("outputX", 0));
    }
}
