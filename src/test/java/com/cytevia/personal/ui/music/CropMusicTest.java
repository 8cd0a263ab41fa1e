/*
 * Drives the music trimming screen for a 5 MB device track registered with the media player
 * shadow. It checks that the name and size extras are shown, that saving an untrimmed track shows
 * the cop_music_description toast and leaves both the screen and the server's file list as they
 * were, and that back closes the screen. A path the player has no media info for must still get
 * through the full lifecycle to destroy.
 */
package com.cytevia.personal.ui.music;

import static com.cytevia.personal.ui.picture.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.ui.picture.DeviceMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/** The old trimming screen, as the picker starts it for a device track over 4 MB. */
@RunWith(RobolectricTestRunner.class)
public class CropMusicTest {

    @Test
    public void aTrackOverFourMegabytesMustBeCutShorter() throws Exception {
        DeviceMedia.install();
        // 5 * 1024 * 1024 = 5242880 bytes, so the track is past the 4 MB limit the save step is
        // expected to reject.
        int bytes = 5 * 1024 * 1024;
        String path = DeviceMedia.addAudio("海边", "阿海", bytes);
        // Registers a 10000 ms duration with no preparation delay for exactly this path, so the
        // player shadow can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropMusicActivity.class)
                .putExtra("name", "海边").putExtra("path", path).putExtra("size", "5.00MB")
                .putExtra("bytesOfszie", String.valueOf(bytes));
        CropMusicActivity crop = Robolectric.buildActivity(CropMusicActivity.class, intent).setup().get();
        assertEquals("海边", ((TextView) crop.findViewById(R.id.music_name)).getText().toString());
        assertEquals("5.00MB", ((TextView) crop.findViewById(R.id.music_size)).getText().toString());
        // Server file count before saving; any upload from the save would raise it.
        int files = StandInServer.store().files.size();

        tap(crop.findViewById(R.id.save_crop_result));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cop_music_description), ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
        assertEquals(files, StandInServer.store().files.size());

        tap(crop.findViewById(R.id.back_crop));
        assertTrue(crop.isFinishing());

        // A track the player cannot open: the screen still closes.
        Intent unreadable = new Intent(intent).putExtra("path", path + ".missing");
        // No media info is registered for this path, so the test only asks that the lifecycle
        // reaches destroy without throwing.
        Robolectric.buildActivity(CropMusicActivity.class, unreadable).setup().pause().stop().destroy();
    }
}
