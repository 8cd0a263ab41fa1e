/*
 * Covers the video editor: picking a gallery clip, cutting it on CropVideoActivity, describing it
 * and inserting the row, plus online links and large files. Test clips are files full of zero
 * bytes, so galleryVideo registers fake metadata with Robolectric's media shadows so the screens
 * can read a duration and size. Results go from the cut screen to the video screen to the editor
 * through EditActivityTest.deliver. The steps that cut and scale run asynchronously and are
 * awaited with Wait.until.
 */
package com.cytevia.personal.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.EditText;

import com.cytevia.personal.R;
import com.cytevia.personal.Wait;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.ui.edit.video.CropVideoActivity;
import com.cytevia.personal.ui.edit.video.VideoActivity;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.widget.RangeSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** The video row and the cutting screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class VideoRowTest {

    /**
     * Runs before every test so each screen starts with the "edit_course" flag already set to
     * true.
     */
    @Before
    public void guideSeen() {
        PreferenceUtil.setBoolean("edit_course", true);
    }

    /** A short file in the gallery, known to the framework's media shadows as a 30 s mp4. */
    private static File galleryVideo() throws Exception {
        // Uses 4096 bytes, well under the size at which the large-file test expects scaling.
        return galleryVideo(4096);
    }

    /**
     * Writes the given number of zero bytes to a new file under external DCIM. It then registers
     * its mime type, a video track, a 30000 ms duration and a 640x360 size with the metadata
     * shadow, and a duration with the player shadow. The shadows answer per data source, so these
     * values apply only to this path.
     */
    private static File galleryVideo(int bytes) throws Exception {
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        // createTempFile gives each call a unique file name in the same folder.
        File video = File.createTempFile("clip", ".mp4", dir);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[bytes]);
        }
        String path = video.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // The player shadow is keyed by a context-and-Uri data source built from the same path.
        // MediaInfo takes a 30000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(), Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        return video;
    }

    // A local video picked from the gallery, cut to 10 s, described,
    // into a new row; one video per work.
    @Test
    public void localVideoCutAndAdded() throws Exception {
        // Camera and storage permissions are granted up front so the screens' permission checks
        // pass without a prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditActivity editor = EditActivityTest.open(EditActivityTest.fromPhotos("/a.jpg"));
        Intent start = EditActivityTest.fromPanel(editor, R.id.iv_video, VideoActivity.class);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, start).setup().get();
        // Saving before any video is chosen shows the no-video toast.
        Touch.click(video.findViewById(R.id.tv_save));
        assertEquals("还没有添加视频哦~", ShadowToast.getTextOfLatestToast());
        Touch.click(video.findViewById(R.id.tv_change_video));
        // Changing the video opens an ACTION_PICK intent, which is answered with the test clip's
        // file Uri.
        Intent gallery = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File clip = galleryVideo();
        shadowOf(video).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // The picked clip is passed on to the cut screen by its absolute path under "video_path".
        Intent cutStart = EditActivityTest.started(video, CropVideoActivity.class);
        assertEquals(clip.getAbsolutePath(), cutStart.getStringExtra("video_path"));

        CropVideoActivity cut = Robolectric.buildActivity(CropVideoActivity.class, cutStart).setup().get();
        RangeSeekBar<Integer> range = cut.findViewById(R.id.rsb_video);
        // A range of 5000 to 7000 ms is 2 s, which the cut screen refuses with a toast asking for
        // more than 5 seconds.
        range.setSelectedMinValue(5000);
        range.setSelectedMaxValue(7000);
        Touch.click(cut.findViewById(R.id.tv_save));
        assertEquals("视频需要大于5秒哦！", ShadowToast.getTextOfLatestToast());
        // Widening the range to 5000 to 15000 ms gives 10 s, which is accepted.
        range.setSelectedMaxValue(15000);
        Touch.click(cut.findViewById(R.id.tv_save));
        // The cut runs asynchronously; once the screen finishes, its result path names an existing
        // file.
        Wait.until(cut::isFinishing);
        String cutPath = shadowOf(cut).getResultIntent().getStringExtra("video_path");
        assertTrue(new File(cutPath).isFile());
        EditActivityTest.deliver(cut, video, cutStart);

        ((EditText) video.findViewById(R.id.et_desc)).setText("做蛋糕的过程");
        Touch.click(video.findViewById(R.id.tv_save));
        EditActivityTest.deliver(video, editor, start);
        PageItem.Video saved = EditActivityTest.page(editor).getElement().get(1).getVideo();
        // A local video saves as type 0, while the link test below expects type 1.
        assertEquals(0, saved.getType());
        assertEquals(cutPath, saved.getUrl());
        assertEquals("做蛋糕的过程", EditActivityTest.rowText(editor, 2, R.id.tv_text));
        // Opening the add panel on row 2 and choosing video again is refused, because a work
        // already holds a video.
        Touch.tap(editor, EditActivityTest.rows(editor), 2, R.id.iv_add);
        Touch.tap(editor, EditActivityTest.rows(editor), 2, R.id.iv_video);
        assertEquals("每个作品只能添加一个视频哦!", ShadowToast.getTextOfLatestToast());
    }

    // A video link needs its address; the guide page opens; leaving with changes asks.
    @Test
    public void videoLinkGuideAndLeaving() {
        // Started on its own with "edit_position" 3; results are read from its result intent.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("edit_position", 3);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, start).setup().get();
        Touch.click(video.findViewById(R.id.tv_guide));
        // The guide button starts an activity that carries the guide address in its "aboutyqx"
        // extra.
        assertEquals("http://guide.example/s/video-guide", shadowOf(video).getNextStartedActivity().getStringExtra("aboutyqx"));
        // Switching to online mode and saving with no link shows the enter-link toast.
        Touch.click(video.findViewById(R.id.tv_online_video));
        Touch.click(video.findViewById(R.id.tv_save));
        assertEquals("请输入视频连接", ShadowToast.getTextOfLatestToast());
        // Back with changes shows a dialog; its negative button keeps the screen open.
        video.onBackPressed();
        assertFalse(video.isFinishing());
        Touch.press(android.content.DialogInterface.BUTTON_NEGATIVE);
        ((EditText) video.findViewById(R.id.et_link)).setText("http://v.example/1.mp4");
        Touch.click(video.findViewById(R.id.tv_save));
        // The link result comes back as a serializable Video under "video".
        PageItem.Video saved = (PageItem.Video) shadowOf(video).getResultIntent().getSerializableExtra("video");
        assertEquals(1, saved.getType());
        assertEquals("http://v.example/1.mp4", saved.getUrl());
    }

    // A cut video over 10 MB is scaled down (with a progress dialog) before it is used.
    @Test
    public void largeVideoScaledFirst() throws Exception {
        // Camera and storage permissions are granted up front so the screens' permission checks
        // pass.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoActivity.class);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, start).setup().get();
        Touch.click(video.findViewById(R.id.tv_change_video));
        Intent gallery = shadowOf(video).getNextStartedActivity();
        // 11 * 1024 * 1024 = 11,534,336 bytes, above the 10 MB size that triggers scaling.
        File big = galleryVideo(11 * 1024 * 1024);
        shadowOf(video).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        Intent cutStart = EditActivityTest.started(video, CropVideoActivity.class);
        // Answers the cut screen's request directly with the large file's path, without running
        // CropVideoActivity.
        shadowOf(video).receiveResult(cutStart, Activity.RESULT_OK, new Intent().putExtra("video_path", big.getAbsolutePath()));
        android.widget.TextView change = video.findViewById(R.id.tv_change_video);
        // Scaling runs in the background; the button label changing to its "change video" text
        // marks that it has finished.
        Wait.until(() -> "更换视频".equals(change.getText().toString()));
        Touch.click(video.findViewById(R.id.tv_save));
        PageItem.Video saved = (PageItem.Video) shadowOf(video).getResultIntent().getSerializableExtra("video");
        // The saved URL is a new file ending in _tmp.mp4 or _out.mp4, not the original path.
        assertTrue(saved.getUrl(), saved.getUrl().endsWith("_tmp.mp4") || saved.getUrl().endsWith("_out.mp4"));
        assertTrue(new File(saved.getUrl()).isFile());
        // Deletes the 11 MB file written under DCIM.
        big.delete();
    }
}
