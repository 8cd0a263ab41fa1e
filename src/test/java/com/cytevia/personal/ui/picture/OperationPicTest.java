/*
 * Opens the picture editor as slot 3 of a work, on a 40 by 30 PNG served from the server's blob
 * store, and drives its buttons. One test rotates, enters crop mode and confirms, expecting result
 * code 1032 with the slot and the path of a saved PNG. The other confirms a delete through its
 * dialog for result 1033, then in a second editor replaces the picture through SelectPicActivity
 * and expects the picker's pic_url forwarded under 1034. Both rely on open() waiting for the
 * bitmap before any tap.
 */
package com.cytevia.personal.ui.picture;

import static com.cytevia.personal.ui.picture.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.cytevia.personal.R;
import com.cytevia.personal.Wait;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.ui.picture.operation.OperationPicActivity;
import com.cytevia.personal.ui.picture.replace.SelectPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Editing one picture of a work (rotate, crop, save; delete; replace). */
@RunWith(RobolectricTestRunner.class)
public class OperationPicTest {

    /**
     * Stores the PNG, opens the editor on it as slot 3 and returns only once the cropper's
     * ImageView holds a BitmapDrawable, because the picture arrives asynchronously and shown()
     * casts without checking.
     */
    private OperationPicActivity open() throws Exception {
        // A picture of the work on the server (EditActivity passes resourceHost + its path), 40x30.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The blob key must match the part of pic_url after resourceHost.
        standin.StandInServer.store().blobs.put("img/u/wide.png", png.toByteArray());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperationPicActivity.class)
                .putExtra("pic_url", ServerUrls.resourceHost + "img/u/wide.png").putExtra("pic_position", 3);
        OperationPicActivity activity = Robolectric.buildActivity(OperationPicActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(com.edmodo.cropper.R.id.ImageView_image);
        Wait.until(() -> image.getDrawable() instanceof BitmapDrawable);
        return activity;
    }

    private static Bitmap shown(Activity activity) {
        ImageView image = activity.findViewById(com.edmodo.cropper.R.id.ImageView_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void rotatedAndCroppedPictureIsSavedAndReturned() throws Exception {
        OperationPicActivity activity = open();
        // 40 wide by 30 high, so the loaded picture starts out landscape.
        assertTrue(shown(activity).getWidth() > shown(activity).getHeight());
        View overlay = activity.findViewById(com.edmodo.cropper.R.id.CropOverlayView);
        // The crop overlay stays hidden until crop mode is chosen.
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        tap(activity.findViewById(R.id.iv_rotate_pic));
        // After a quarter turn the sides swap to 30 by 40, so the picture is now portrait.
        assertTrue(shown(activity).getWidth() < shown(activity).getHeight());

        tap(activity.findViewById(R.id.operation_crop));
        assertTrue(activity.findViewById(R.id.operation_crop).isSelected());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        tap(activity.findViewById(R.id.operation_confirm));
        // The confirm result code, with the slot position passed back unchanged and the saved
        // picture's file path in image_url.
        assertEquals(1032, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(3, result.getIntExtra("pic_position", -1));
        File saved = new File(result.getStringExtra("image_url"));
        assertTrue(saved.getName().endsWith(".png") && saved.length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteAsksFirstAndReplaceForwardsThePickersChoice() throws Exception {
        OperationPicActivity activity = open();
        tap(activity.findViewById(R.id.operation_delete));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the dialog's button posted to the main looper before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1033, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("pic_position", -1));

        // A fresh editor, since the first one has already finished with the delete result.
        OperationPicActivity second = open();
        tap(second.findViewById(R.id.operation_replace));
        Intent pick = shadowOf(second).getNextStartedActivity();
        assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra("pic_position", -1));
        Intent chosen = new Intent().putExtra("pic_url", "img/lib/61001.jpg").putExtra("pic_position", 3);
        // Delivers the picker's answer as if SelectPicActivity had returned; the editor must pass
        // its pic_url on under result code 1034.
        shadowOf(second).receiveResult(pick, Activity.RESULT_OK, chosen);
        assertEquals(1034, shadowOf(second).getResultCode());
        assertEquals("img/lib/61001.jpg", shadowOf(second).getResultIntent().getStringExtra("pic_url"));
    }
}
