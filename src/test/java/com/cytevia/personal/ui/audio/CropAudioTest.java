/*
 * Robolectric tests take a device track from AudioActivity's local page into CropAudioActivity and
 * press its confirm button. One test checks a signed-in upload: the bytes and the user's file
 * record are stored, the key returns to the picker, and the track later appears under my audio.
 * The other checks that a signed-out tap, and then an oversized track, are both refused. Setup
 * installs DeviceMedia and creates the parent of the app's storage folder. track() registers a
 * 10-second duration with ShadowMediaPlayer so the screen can prepare the file. The picker side
 * reuses AudioActivityTest's helpers.
 */
package com.cytevia.personal.ui.audio;

import static com.cytevia.personal.ui.picture.Taps.row;
import static com.cytevia.personal.ui.picture.Taps.tap;
import static com.cytevia.personal.ui.picture.Taps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.audio.local.LocalAudioFragment;
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.cytevia.personal.ui.picture.DeviceMedia;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/** Trimming a device track and uploading it as the work's music. */
@RunWith(RobolectricTestRunner.class)
public class CropAudioTest {

    /**
     * Runs before each test, so every test starts with the device media installed and the storage
     * parent present.
     */
    @Before
    public void install() {
        DeviceMedia.install();
        // External storage as on a device, where Android/data/ exists (the screen makes only the
        // app's own folder under it).
        new java.io.File(com.cytevia.personal.app.StoragePaths.appDir).getParentFile().mkdirs();
    }

    /** The device track as the local tab hands it to the trimming screen (request 115). */
    private static Intent trimming(AudioActivity picker) {
        // A track must already be added, and the picker opened after it, for the local list to
        // reach one row.
        tap(picker.findViewById(R.id.tv_local_audio));
        RecyclerView tracks = AudioActivityTest.list(picker, LocalAudioFragment.class, 1);
        touch(row(tracks, 0).findViewById(R.id.tv_use_audio));
        // The intent the picker started for a result; it carries the url, name and size extras
        // that AudioActivityTest checks.
        return shadowOf(picker).getNextStartedActivityForResult().intent;
    }

    /** A 10-second device track of the given size. */
    private static void track(String title, int bytes) throws Exception {
        String path = DeviceMedia.addAudio(title, "阿海", bytes);
        // MediaInfo(10000, 0) gives ShadowMediaPlayer a duration of 10000 ms (ten seconds) and no
        // preparation delay for this file's data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    @Test
    public void trimmedTrackIsUploadedAndListedUnderMyAudio() throws Exception {
        SignIn.as("demo", "demo123");
        // 102400 bytes is 100 KB, well under the six-megabyte limit.
        track("海边", 102400);
        AudioActivity picker = AudioActivityTest.open(null);
        Intent intent = trimming(picker);
        CropAudioActivity crop = Robolectric.buildActivity(CropAudioActivity.class, intent).setup().get();
        assertEquals("海边", ((TextView) crop.findViewById(R.id.music_name)).getText().toString());

        // The upload runs asynchronously; the screen finishes only when it succeeds, so the test
        // waits for that.
        tap(crop.findViewById(R.id.btn_right));
        Wait.until(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String key = shadowOf(crop).getResultIntent().getStringExtra("selected_music_url");
        assertTrue(key.endsWith(".mp3"));
        assertEquals("音乐上传成功", ShadowToast.getTextOfLatestToast());
        // The storage service got the trimmed bytes; the file record is the user's.
        assertEquals(102400, StandInServer.store().blobs.get(key).length);
        JsonObject saved = null;
        // Scans every file record for the returned key; if several match, the last one wins.
        for (JsonObject f : StandInServer.store().files) {
            if (key.equals(f.get("path").getAsString())) {
                saved = f;
            }
        }
        assertNotNull(saved);
        // 10001 is the id under which demo's records are stored, as in AuthorTest.
        assertEquals("10001", saved.get("userId").getAsString());

        // Robolectric does not pass a result back between the two activities, so receiveResult
        // delivers the trimming result to the picker for its original intent. The picker then sets
        // result 116 with the key.
        shadowOf(picker).receiveResult(intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertEquals(116, shadowOf(picker).getResultCode());
        assertEquals(key, shadowOf(picker).getResultIntent().getStringExtra("musicPath"));

        AudioActivity again = AudioActivityTest.open(null);
        tap(again.findViewById(R.id.tv_my_audio));
        // A new picker reloads the uploads. Waiting for two rows covers the new file plus demo's
        // existing upload, and the new one, named title plus .mp3, comes first.
        RecyclerView mine = AudioActivityTest.myList(again, 2);
        assertEquals("海边.mp3", AudioActivityTest.text(row(mine, 0), R.id.tv_music_name));
    }

    @Test
    public void trimmingNeedsASignInAndAtMostSixMegabytes() throws Exception {
        // 7 * 1024 * 1024 = 7340032 bytes, above the six-megabyte limit of 6291456.
        track("长曲", 7 * 1024 * 1024);
        AudioActivity picker = AudioActivityTest.open(null);
        Intent intent = trimming(picker);
        CropAudioActivity crop = Robolectric.buildActivity(CropAudioActivity.class, intent).setup().get();
        // The record count before any attempt, to show at the end that neither refusal stored a
        // file.
        int files = StandInServer.store().files.size();

        // With no session, confirming opens the sign-in fragment and the screen stays open.
        tap(crop.findViewById(R.id.btn_right));
        assertTrue(crop.getSupportFragmentManager().findFragmentByTag(ThirdLoginFragment.TAG) != null);
        assertFalse(crop.isFinishing());

        // Once signed in, the same tap is refused by the size check, which shows the
        // cop_music_description toast.
        SignIn.as("demo", "demo123");
        tap(crop.findViewById(R.id.btn_right));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cop_music_description), ShadowToast.getTextOfLatestToast());
        assertFalse(crop.isFinishing());
        assertEquals(files, StandInServer.store().files.size());
    }
}
