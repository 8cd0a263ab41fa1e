/*
 * Drives the two photo grid adapters directly inside a Robolectric SelectPhotosActivity, getting
 * item views through getView and clicking their child views instead of laying out a list. The
 * first test checks that SelectPhotosAdapter numbers picks in click order and refuses a pick past
 * its limit with a toast. It also checks that a deselect renumbers the rest and that tapping a
 * photo shows a preview fragment. The second test checks that PreviewPictureAdapter hides the
 * preview corner on the first tile, and that the corner on another tile adds a
 * PreviewPictureFragment. Fragment and toast work is posted, so the main looper is idled before it
 * is checked.
 */
package com.cytevia.personal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytevia.personal.PreviewPictureAdapter;
import com.cytevia.personal.SelectPhotosAdapter;
import com.cytevia.personal.R;
import com.cytevia.personal.model.domain.Photo;
import com.cytevia.personal.ui.picture.create.SelectPhotosActivity;
import com.cytevia.personal.ui.picture.preview.PreviewPictureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The photo grids: numbered selection within the limit, tap to preview. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerJobsTest {

    @Test
    public void flagsNumberTheSelectionUpToTheLimitAndAPhotoOpensThePreview() {
        SelectPhotosActivity picker = Robolectric.buildActivity(SelectPhotosActivity.class, new Intent()).setup().get();
        ArrayList<Photo> photos = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            Photo p = new Photo();
            p.setPath("/sdcard/DCIM/" + name + ".jpg");
            photos.add(p);
        }
        TextView hint = new TextView(picker);
        TextView count = new TextView(picker);
        // The 2 is the selection limit checked below: two picks succeed and the third is refused,
        // while hint and count are the views the adapter writes its status into.
        SelectPhotosAdapter grid = new SelectPhotosAdapter(picker, picker, photos, 2, hint, count, true,
                picker.getSupportFragmentManager());
        FrameLayout parent = new FrameLayout(picker);
        // Picking b and then a gives b sequence 1 and a sequence 2, so the numbers follow click
        // order, not list position.
        grid.getView(1, null, parent).findViewById(R.id.selected_flag).performClick();
        grid.getView(0, null, parent).findViewById(R.id.selected_flag).performClick();
        assertEquals(1, photos.get(1).getSeq());
        assertEquals(2, photos.get(0).getSeq());
        View third = grid.getView(2, null, parent);
        // With both slots taken, the hint reads the template filled with 0 remaining and the count
        // shows 2.
        assertEquals(picker.getString(R.string.select_photos_hint, 0), hint.getText().toString());
        assertEquals("2", count.getText().toString());
        third.findViewById(R.id.selected_flag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refused pick leaves c at sequence 0 and posts a toast with the limit wording.
        assertEquals(0, photos.get(2).getSeq());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("最多"));

        // deselecting closes up the numbering
        grid.getView(1, null, parent).findViewById(R.id.selected_flag).performClick();
        // Dropping b, which held sequence 1, moves a down from 2 to 1 and frees one slot, so
        // getRemaining goes from 0 to 1.
        assertEquals(1, photos.get(0).getSeq());
        assertEquals(1, grid.getRemaining());

        // Tapping the image itself, not the flag, opens the preview, which is then found by the
        // adapter's TAG.
        grid.getView(2, null, parent).findViewById(R.id.photo_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(picker.getSupportFragmentManager().findFragmentByTag(SelectPhotosAdapter.TAG));
    }

    /** The local picture grid with its camera tile; a photo's corner opens the preview. */
    @Test
    public void pictureGridShowsTheCameraTileAndOpensThePreview() {
        SelectPhotosActivity host = Robolectric.buildActivity(SelectPhotosActivity.class, new Intent()).setup().get();
        ArrayList<Photo> photos = new ArrayList<>();
        for (String name : new String[]{"camera", "a", "b"}) {
            Photo p = new Photo();
            p.setPath("/sdcard/DCIM/" + name + ".jpg");
            photos.add(p);
        }
        PreviewPictureAdapter grid = new PreviewPictureAdapter(host, R.layout.select_picture_grid_item, photos,
                host.getSupportFragmentManager(), null, true, true, true);
        FrameLayout parent = new FrameLayout(host);
        // Position 0 is the camera tile, so its preview corner is expected to be GONE while photo
        // tiles show it.
        assertEquals(View.GONE, grid.getView(0, null, parent).findViewById(R.id.img_preview).getVisibility());
        View corner = grid.getView(2, null, parent).findViewById(R.id.img_preview);
        assertEquals(View.VISIBLE, corner.getVisibility());
        corner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean previewShown = false;
        // The preview is looked up by type among all added fragments rather than by tag, and |=
        // keeps the flag true once any match is seen.
        for (android.support.v4.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            previewShown |= f instanceof PreviewPictureFragment;
        }
        assertTrue(previewShown);
    }
}
