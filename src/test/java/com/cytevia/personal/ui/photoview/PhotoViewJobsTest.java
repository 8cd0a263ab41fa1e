/*
 * Opens the photo viewer on two photo URLs at index 1 and checks that the counter follows the
 * pager in both directions. It then taps save, waits for the saved toast and expects the album
 * directory to hold more files than before.
 */
package com.cytevia.personal.ui.photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.Wait;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The photo viewer a page script opens: pager, counter, save to the album. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewJobsTest {

    @Test
    public void showsThePhotoAtTheIndexCountsAndSavesItToTheAlbum() {
        String[] photos = {ServerUrls.resourceHost + "img/w/20001_1.jpg", ServerUrls.resourceHost + "img/w/20001_2.jpg"};
        // photo_index is 0-based while the counter is 1-based, so index 1 of 2 shows "2/2".
        Intent intent = new Intent().putExtra("photo_index", 1).putExtra("photo_url", photos);
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        TextView seq = viewer.findViewById(R.id.tv_seq);
        ViewPager pager = viewer.findViewById(R.id.vp_photo);
        assertEquals("2/2", seq.getText().toString());
        // Moving back to item 0 must update the counter to "1/2".
        pager.setCurrentItem(0);
        assertEquals("1/2", seq.getText().toString());

        File album = new File(StoragePaths.zjxiuDir);
        // A missing album directory counts as empty; after the save it is listed without a null
        // check.
        int before = album.exists() ? album.list().length : 0;
        viewer.findViewById(R.id.tv_photo_save).performClick();
        // Any toast shown counts: the crash handler may toast for another thread after it.
        Wait.until(() -> ShadowToast.showedToast(viewer.getString(R.string.photo_saved)));
        assertTrue(album.list().length > before);
    }
}
