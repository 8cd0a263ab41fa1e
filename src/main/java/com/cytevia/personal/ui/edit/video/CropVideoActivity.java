/*
 * Lets the user pick a segment of a local video and trims it into a new MP4 that is handed back to
 * the caller. The source path arrives as the "video_path" extra. initData builds a MediaPlayer
 * through preparePlayer and sizes both seek bars to its duration in milliseconds. Moving the range
 * bar pauses playback, seeks to the start handle and loads a still cover frame for whichever
 * handle moved. The play button starts a 300 ms polling runnable that mirrors playback on the
 * disabled progress bar, and Save checks the length, cuts in a background task and finishes with
 * RESULT_OK and the new path.
 */
package com.cytevia.personal.ui.edit.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.StatusBarUtils;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.BaseAsyncTask;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.RangeSeekBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.io.IOException;

public class CropVideoActivity extends BaseActivity implements View.OnClickListener
{
    @BindView(R.id.fl_video)
    View llVideo;
    @BindView(R.id.sv_video)
    SurfaceView svVideo;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.rsb_video)
    RangeSeekBar rsbVideo;
    @BindView(R.id.rsb_progress)
    RangeSeekBar rsbProgress;
    @BindView(R.id.tv_video_time)
    TextView tvVideoTime;
    @BindView(R.id.iv_cover)
    ImageView ivCover;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * Performs the cut inside cutVideo's background task; created once in initData.
     */
    private VideoEditor videoEditor;
    /**
     * Source path; when it is null or empty, no player is built and mediaPlayer stays null.
     */
    private String videoPath;

    private SurfaceHolder surfaceHolder;
    /**
     * Null when no path was given or when setDataSource or prepare threw; each user checks for
     * null before touching it.
     */
    private MediaPlayer mediaPlayer;
    private Handler handler;
    /**
     * Reposts itself on handler every 300 ms; the pending post is removed on pause and in
     * onDestroy.
     */
    private ProgressUpdater progressUpdater;
    /**
     * Play state is kept here rather than queried from the player; togglePlayback flips it and a
     * range change clears it.
     */
    private boolean playing;
    /**
     * Last handle positions in milliseconds, used to tell which handle moved. lastMinValue starts
     * at 0 and lastMaxValue at the full duration, matching the bar's initial selection.
     */
    private int lastMinValue, lastMaxValue;


    @Override
    protected void preLoad() {
        // Read under the same key that onCutFinished uses to return the trimmed file.
        videoPath = getIntent().getStringExtra("video_path");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_crop_video;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {
        rsbVideo.setOnRangeSeekBarChangeListener(new RangeChangeListener());
        ivPlay.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.crop_audio));
        handler = new Handler();
        videoEditor = new VideoEditor();
        progressUpdater = new ProgressUpdater();

        // With no path only a toast is shown and the bars keep their layout defaults.
        if (TextUtils.isEmpty(videoPath)) {
            UiUtils.postShortToast("获取视频失败，请更换视频后重试~");
        } else {
            preparePlayer();
            if (mediaPlayer == null) {
                UiUtils.postShortToast("获取视频失败，请更换视频后重试~");
                return;
            }
            // Both bars work in milliseconds, so a 45-second video gives a range of 0 to 45000.
            rsbVideo.setRangeValues(0, mediaPlayer.getDuration());
            rsbProgress.setRangeValues(0, mediaPlayer.getDuration());

            // For that 45-second video this shows "00:00---00:45".
            tvVideoTime.setText(formatTime((Integer) rsbVideo.getSelectedMinValue()) + "---" + formatTime((Integer) rsbVideo.getSelectedMaxValue()));
            lastMaxValue = (Integer) rsbVideo.getSelectedMaxValue();

            // The progress bar only displays the play position, so it is made unfocusable and
            // disabled to keep touches from moving it.
            rsbProgress.setFocusable(false);
            rsbProgress.setFocusableInTouchMode(false);
            rsbProgress.setEnabled(false);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks that CommonUtils.isFastClick rejects are dropped entirely.
        if (!CommonUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_play:
                    togglePlayback();
                    break;

                case R.id.tv_save:
                    cutVideo();
                    break;

                case R.id.iv_back:
                    onBackPressed();
                    break;

                default:
                    break;
            }
        }
    }

    private void cutVideo() {
        // Handle values are milliseconds and are converted to seconds for executeVideoCutOut:
        // handles at 3000 and 13500 give start 3.0 and duration 10.5.
        final float start = ((Integer) rsbVideo.getSelectedMinValue()) / 1000f;
        final float duration = ((Integer) rsbVideo.getSelectedMaxValue()) / 1000f - start;

        // Both bounds are inclusive, so exactly 120 or exactly 5 seconds passes to the cut.
        if (duration > 120) {
            UiUtils.postShortToast("视频需要小于2分钟哦！");
        } else if (duration < 5) {
            UiUtils.postShortToast("视频需要大于5秒哦！");
        } else {
            showLoading("视频裁剪中...");
            new BaseAsyncTask() {
                @Override
                protected Object doInBackground() {
                    return trimVideo();
                }

                @Override
                protected void onResult(Object result) {
                    onCutFinished((String) result);
                }

                protected String trimVideo() {
                    // The timestamp in the name gives each cut its own file. An existing directory
                    // is passed to CommonUtils.deleteFile before the cut, and a missing one is
                    // created.
                    File file = new File(StoragePaths.VIDEO_DIR);
                    String destPath = StoragePaths.VIDEO_DIR + System.currentTimeMillis() + ".mp4";
                    if (file.exists()) {
                        CommonUtils.deleteFile(file);
                    } else {
                        file.mkdirs();
                    }

                    // The cut is attempted only when MediaInfo prepares the source; a result of 0
                    // counts as success, and any other result or a failed prepare returns null.
                    MediaInfo mediaInfo = new MediaInfo(videoPath);
                    boolean prepare = mediaInfo.prepare();
                    if (prepare) {
                        int result = videoEditor.executeVideoCutOut(videoPath, destPath, start, duration);
                        if (result == 0) {
                            return destPath;
                        }
                    }
                    return null;
                }

                // Null shows an error toast and keeps the screen open; a path is returned to the
                // caller and the activity finishes.
                protected void onCutFinished(String sceneVideo) {
                    dismissLoading();
                    if (sceneVideo == null) {
                        UiUtils.postShortToast("出错了，请重试");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("video_path", sceneVideo);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }.execute();
        }
    }

    private void togglePlayback() {
        MediaPlayer player = mediaPlayer;
        try {
            if (player != null) {
                // Pausing removes the pending progress update so the bar freezes; starting shows
                // the bar and schedules the first update 300 ms later.
                if (playing) {
                    mediaPlayer.pause();
                    handler.removeCallbacks(progressUpdater);
                } else {
                    rsbProgress.setVisibility(View.VISIBLE);
                    mediaPlayer.start();
                    if (handler != null) {
                        handler.postDelayed(progressUpdater, 300);
                    }
                }
                playing = !playing;
                ivPlay.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
                // The cover is hidden on either toggle so the surface underneath shows the video.
                ivCover.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    private void preparePlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, Uri.parse(videoPath));
            surfaceHolder = svVideo.getHolder();
            // The callback attaches the player to the surface once it is created, since the
            // surface may not exist yet at this point.
            surfaceHolder.addCallback(new SurfaceCallback());
            // Synchronous prepare; an IOException releases the player and leaves it null, which
            // initData reports with a toast.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(mp -> {
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();
                int width = llVideo.getWidth();
                int height = llVideo.getHeight();
                // Scale the video down to fit inside the container, keeping its aspect ratio
                if (videoWidth > width || videoHeight > height) {
                    // A 1920x1080 video in a 960x720 container gives ratios 2 and 1.5; dividing by
                    // the larger one yields 960x540, which fits both ways.
                    float widthRatio = (float) videoWidth / width, heightRatio = (float) videoHeight / height;
                    float max = Math.max(widthRatio, heightRatio);
                    videoWidth = (int) Math.ceil((float) videoWidth / max);
                    videoHeight = (int) Math.ceil((float) videoHeight / max);
                }

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(videoWidth, videoHeight);
                params.gravity = Gravity.CENTER;
                svVideo.setLayoutParams(params);
                // The cover gets the same size and centring so it exactly overlays the video.
                ivCover.setLayoutParams(params);
                ivCover.setVisibility(View.VISIBLE);
                loadCoverFrame(0);
                mediaPlayer.start();
                mediaPlayer.pause();
            });
        } catch (IOException e) {
            LogUtils.logException(e);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * position is in milliseconds. The frame is extracted off the main thread and set on the cover
     * when the task delivers it.
     */
    private void loadCoverFrame(final int position) {
        new BaseAsyncTask() {
            @Override
            protected Object doInBackground() {
                return extractFrame();
            }

            @Override
            protected void onResult(Object result) {
                showFrame((Bitmap) result);
            }

            protected Bitmap extractFrame() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Bitmap bitmap = null;
                try {
                    retriever.setDataSource(videoPath);
                    // position is in milliseconds, getFrameAtTime expects microseconds
                    bitmap = retriever.getFrameAtTime(position * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
                    retriever.release();
                } catch (Exception e) {
                    // A failure is logged and yields null, which showFrame ignores, so the
                    // previous cover stays.
                    LogUtils.logException(e);
                }

                return bitmap;
            }

            protected void showFrame(Bitmap bitmap) {
                if (bitmap != null) {
                    ivCover.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

    /**
     * Keeps the player, labels and cover in step with the range bar as its handles move.
     */
    private class RangeChangeListener implements RangeSeekBar.OnRangeSeekBarChangeListener {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
            applyRangeSelection(bar, (Integer) minValue, (Integer) maxValue);
        }

        public void applyRangeSelection(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
            // With no player or path, a handle change only moves the bar itself.
            if (mediaPlayer != null && !TextUtils.isEmpty(videoPath)) {
                mediaPlayer.pause();
                playing = false;
                ivCover.setVisibility(View.VISIBLE);
                ivPlay.setImageResource(R.drawable.ic_play);
                // Seeking to the start handle makes the next play begin at the selection start;
                // the hidden progress bar is set to the new position.
                mediaPlayer.seekTo(minValue);
                rsbProgress.setVisibility(View.GONE);
                rsbProgress.setSelectedMinValue(mediaPlayer.getCurrentPosition());
                tvVideoTime.setText(formatTime((Integer) bar.getSelectedMinValue()) + "---" + formatTime((Integer) bar.getSelectedMaxValue()));

                // Show the frame under whichever handle was moved
                if (lastMinValue != minValue) {
                    loadCoverFrame(minValue);
                    lastMinValue = minValue;
                } else if (lastMaxValue != maxValue) {
                    loadCoverFrame(maxValue);
                    lastMaxValue = maxValue;
                }
            }
        }
    }

    private class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            // Rescheduling stops only once mediaPlayer is null, which happens in onDestroy or
            // after a failed prepare.
            if (mediaPlayer != null) {
                rsbProgress.setSelectedMinValue(mediaPlayer.getCurrentPosition());
                handler.postDelayed(progressUpdater, 300);
            }
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                // A player is attached only if it exists when the surface appears.
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the player after release makes ProgressUpdater and the other null checks treat
        // it as gone.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * Milliseconds become minutes and seconds: 125000 gives "02:05". Minutes wrap at 60, so
     * 3725000 also gives "02:05".
     */
    private String formatTime(int time) {
        time = time / 1000;
        int min = time / 60;
        int sec = time % 60;
        return String.format("%02d:%02d", min % 60, sec);
    }
}
