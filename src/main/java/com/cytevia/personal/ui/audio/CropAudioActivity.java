/*
 * Lets the user preview a chosen track, pick a time range with a two-thumb seek bar, write that
 * range as a byte slice to a local .mp3 and upload it, handing the uploaded path back to the
 * caller. initData reads the track path, name and size in kilobytes from the intent and prepares a
 * MediaPlayer. A 50 ms handler loop, started by the first play tap, ties the left thumb to
 * playback position and recomputes the slice size. Save runs writeCroppedFile and then
 * cropAndUpload. The checks in cropAndUpload and the upload callbacks share the isUploading,
 * cropWritten and isPlaying flags.
 */
package com.cytevia.personal.ui.audio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.StatusBarUtils;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.QiniuUploader;
import com.cytevia.personal.widget.RangeSeekBar;
import com.cytevia.personal.widget.UploadAudioDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CropAudioActivity extends BaseActivity implements View.OnClickListener, UploadAudioDialogFragment.CancelUploadListener {
    @BindView(R.id.play_music) ImageView mPauseOrPlay;    // 暂停 或 播放 按钮
    @BindView(R.id.current_time) TextView mCurrentTime;    // 当前播放时间
    @BindView(R.id.music_size) TextView mMusicSize;    // 音乐大小
    @BindView(R.id.music_name) TextView mMusicName;    // 音乐名称
    @BindView(R.id.repalce_music) TextView mReplaceMusic;   // 重新选择
    /**
     * Values are milliseconds: initData sets the range 0..duration, and the thumbs drive both the
     * playback position and the crop offsets.
     */
    @BindView(R.id.range_seekbar) RangeSeekBar<Integer> rangeSeekBar; // 自定义的裁剪组件
    @BindView(R.id.btn_back) ImageView mBack;
    @BindView(R.id.btn_right) TextView tvSave;
    private static final String TAG = CropAudioActivity.class.getSimpleName();
    /**
     * Set on start and cleared on pause; the progress loop and the range listener read it to
     * choose between rewinding and re-preparing the player.
     */
    private boolean isPlaying = false;
    /**
     * False until the first play tap, which then re-reads duration and posts the progress loop;
     * because it is then set, that happens only once.
     */
    private boolean isPrepared = false;
    /**
     * Set when any step of initData throws; the play and save taps then only show the
     * invalid-music toast.
     */
    private boolean isInvalidMusic;
    /**
     * duration is the player's length in milliseconds; totalBytes is the intent's kilobyte figure
     * times 1024, so "2048" gives 2097152, and it also sizes the read buffer in writeCroppedFile.
     */
    private int duration, totalBytes;
    /**
     * Created and prepared in initData, released and nulled in onDestroy; the progress loop's null
     * check stops the loop once it is gone.
     */
    private MediaPlayer mediaPlayer;
    private String musicUrl, musicName, musicSizeText;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that runs initData.
     */
    private Handler handler;
    private Runnable progressTask;
    /**
     * Raised by cropAndUpload and cleared by each failed check, by both upload callbacks and by
     * cancelUpload; onSuccess ignores a result that arrives after it was cleared.
     */
    private boolean isUploading = false;
    /**
     * True only after writeCroppedFile finished without an exception; cropAndUpload refuses to
     * upload otherwise.
     */
    private boolean cropWritten = false;
    private Context context;
    private UploadAudioDialogFragment uploadDialog;

    @Override
    protected int getRootView() {
        return R.layout.activity_crop_music;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {
        mPauseOrPlay.setOnClickListener(this);
        mReplaceMusic.setOnClickListener(this);
        mBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.crop_audio));
        try {
            context = this;
            Intent intent = getIntent();
            musicUrl = intent.getStringExtra("selected_music_url");
            musicName = intent.getStringExtra("selected_music_name");
            musicSizeText = intent.getStringExtra("selected_audio_size");
            handler = new Handler();
            // The size extra is parsed as kilobytes and scaled to bytes; a missing or non-numeric
            // extra throws here and marks the track invalid through the catch below.
            totalBytes = (int) (Float.parseFloat(musicSizeText) * 1024);
            mMusicName.setText(musicName);
            mMusicSize.setText("大小 " + AudioSizeFormatter.formatMusicSize(musicSizeText));
            mediaPlayer = new MediaPlayer();
            // prepare is synchronous, so initData waits for the source; a bad path or format lands
            // in the catch and sets isInvalidMusic.
            mediaPlayer.setDataSource(musicUrl);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            // 监听滑块，获取滑块的值
            rangeSeekBar.setOnRangeSeekBarChangeListener(new SeekBarChangeListener());
            // 设置进度条的最小最大值
            rangeSeekBar.setRangeValues(0, mediaPlayer.getDuration());
            mCurrentTime.setText(formatTime(mediaPlayer.getCurrentPosition()) + "---" + formatTime(rangeSeekBar.getSelectedMaxValue
                    ()));
            // Only builds the runnable; the first play tap is what posts it.
            initProgressTask();
        } catch (Exception e) {
            Logger.logError(TAG, e.toString());
            UiUtils.postShortToast("当前音乐无效，请选择其他音乐后重试");
            isInvalidMusic = true;
        }
    }

    /**
     * 初始化播放进度信息
     */
    private void initProgressTask() {
        // Reposts itself every 50 ms while mediaPlayer is non-null; once onDestroy nulls the
        // player, the next run stops posting.
        progressTask = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    // 将当前播放的媒体文件的位置和滑块的最小值绑定
                    rangeSeekBar.setSelectedMinValue(mediaPlayer.getCurrentPosition());
                    mCurrentTime.setVisibility(View.VISIBLE);
                    mCurrentTime.setText(formatTime(mediaPlayer.getCurrentPosition()) + "---" + formatTime(rangeSeekBar
                            .getSelectedMaxValue()));
                    // 根据选择的进度更新文件大小
                    int sliderPositionMin = rangeSeekBar.getSelectedMinValue();
                    int sliderPositionMax = rangeSeekBar.getSelectedMaxValue();
                    if (sliderPositionMin != sliderPositionMax) {
                        // Integer bytes per millisecond, e.g. 3,000,000 bytes over 180,000 ms
                        // gives 16, so a 60,000 ms selection is estimated at 960,000 bytes, which
                        // formatSize shows as 0.92MB.
                        int min = totalBytes / duration;
                        String number = String.valueOf((sliderPositionMax * min) - (sliderPositionMin * min));
                        musicSizeText = formatSize(number);
                        mMusicSize.setText("大小: " + musicSizeText);
                    } else {
                        // 暂停媒体文件的播放
                        mPauseOrPlay.setImageResource(R.drawable.ic_play);
                        mMusicSize.setText("大小: 0MB");

                        // If playing, the player rewinds to 0. Otherwise it is reset, re-prepared
                        // on the same source and started. The pause that follows leaves it paused
                        // near the start in both cases.
                        if (isPlaying) {
                            // 将媒体文件移动到起始位置，用于下次点击播放时从头开始播放
                            mediaPlayer.seekTo(0);
                        } else {
                            try {
                                mediaPlayer.reset();  // 重置媒体文件播放器
                                mediaPlayer.setDataSource(musicUrl);
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                            } catch (Exception e) {
                                Logger.logError(TAG, e.toString());
                            }
                        }
                        mediaPlayer.pause();
                    }
                    handler.postDelayed(this, 50);
                }
            }
        };
    }



    /**
     * 时间格式化,返回的是mm:ss格式的时间
     *
     * @param millis 需要格式化的时间 毫秒
     */
    private String formatTime(int millis) {
        // Despite the names, hour holds whole minutes and minute the leftover seconds: 125,000 ms
        // gives "02:05", and minutes wrap at 60, so 3,725,000 ms also gives "02:05".
        int second = (millis / 1000);
        int hour = second / 60;
        int minute = second % 60;

        return String.format("%02d:%02d", hour % 60, minute);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here also clears isPlaying and resets the icon, so the next tap resumes playback
        // rather than pausing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPlaying = false;
            mPauseOrPlay.setImageResource(R.drawable.ic_play);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent is handed the click before any handling or fast-click filtering.
        VdsAgent.onClick(this, v);
        // Rapid repeat taps are dropped before any action.
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                // Leaving deletes any crop already written under this track name, the same path
                // writeCroppedFile and cropAndUpload use.
                File file = new File(StoragePaths.appDir + "/" + musicName + ".mp3");
                if (file.exists()) {
                    file.delete();
                }
                finish();
                break;
            case R.id.play_music: //播放和暂停
                if (isInvalidMusic) {
                    UiUtils.postShortToast("当前音乐无效，请选择其他音乐后重试");
                    return;
                }
                // 播放音乐
                if (mediaPlayer != null && !isPlaying) {
                    mPauseOrPlay.setImageResource(R.drawable.ic_pause);
                    // initData already prepared the player, so setDataSource here throws
                    // IllegalStateException, which the catch ignores, and that earlier preparation
                    // stays in effect.
                    if (!isPrepared) {
                        try {
                            mediaPlayer.setDataSource(musicUrl);
                            mediaPlayer.prepare();
                        } catch (IllegalArgumentException | IllegalStateException | IOException ignored) {
                            // ignored
                        }
                        // Range and duration are re-read from the player so the slider and the
                        // byte maths match what was prepared.
                        rangeSeekBar.setRangeValues(0, mediaPlayer.getDuration());
                        duration = mediaPlayer.getDuration();
                        // Starts the self-reposting progress loop; the isPrepared guard keeps this
                        // tap from queuing a second chain.
                        handler.post(progressTask);
                        isPrepared = true;
                    }
                    mediaPlayer.start();
                    isPlaying = true;
                } else {
                    // 暂停音乐
                    if (isPlaying) {
                        mPauseOrPlay.setImageResource(R.drawable.ic_play);
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                            isPlaying = false;
                        }
                    }
                }
                break;
            case R.id.repalce_music:     //删除本地旧的缓存音频文件
                // Same as back: deletes the crop file for this name and closes the screen.
                File f = new File(StoragePaths.appDir + "/" + musicName + ".mp3");
                if (f.exists()) {
                    f.delete();
                }
                finish();
                break;
            case R.id.btn_right:
                // Saving continues only when checkAndLogin returns true.
                if (!LoginHelper.checkAndLogin(getSupportFragmentManager())) {
                    return;
                }
                if (isInvalidMusic) {
                    UiUtils.postShortToast("当前音乐无效，请选择其他音乐后重试");
                    return;
                }
                // The file is written before cropAndUpload runs its range and size checks, and
                // cropAndUpload reads cropWritten to decide whether to upload.
                writeCroppedFile();
                cropAndUpload();
                break;
        }
    }

    /**
     * 切割并上传
     */
    private void cropAndUpload() {
        // 标记正在上传
        isUploading = true;
        // Playback is paused and the icon reset before the checks, so the preview is stopped
        // whichever way the save ends.
        if (isPlaying && mediaPlayer != null) {
            mPauseOrPlay.setImageResource(R.drawable.ic_play);
            mediaPlayer.pause();
            isPlaying = false;
        }
        // 最小值校验
        int sliderPositionMin = rangeSeekBar.getSelectedMinValue();
        int sliderPositionMax = rangeSeekBar.getSelectedMaxValue();
        // An empty range ends the save with a toast and clears isUploading.
        if (sliderPositionMin == sliderPositionMax) {
            Toast toast = Toast.makeText(context, R.string.music_size_zero, Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            isUploading = false;
            return;
        }
        // 大小校验
        int min = totalBytes / duration;
        // Same per-millisecond estimate as the progress loop: at 16 bytes/ms a 400,000 ms
        // selection is 6,400,000 bytes, about 6.1 MB, which is over the 6 MB limit below.
        String number = String.valueOf((sliderPositionMax * min) - (sliderPositionMin * min));
        float musicSize = Float.parseFloat(number);
        float sizeMb = musicSize / 1024 / 1024;
        if (sizeMb > 6f) {
            isUploading = false;
            UiUtils.postShortToastRes(R.string.cop_music_description);
            return;
        }
        // A crop that could not be written is not uploaded.
        if (!cropWritten) {
            isUploading = false;
            UiUtils.postShortToastRes(R.string.save_music_error);
            return;
        }
        // This is the path writeCroppedFile wrote to, so the upload sends that file.
        String destPath = StoragePaths.appDir + "/" + musicName + ".mp3";
        showUploadDialog();
        uploadAudio(destPath);
    }

    /**
     * 切割，并写入文件。
     */
    private void writeCroppedFile() {
        // Cleared first, so an exception anywhere below leaves the upload blocked.
        cropWritten = false;
        try {
            //先把输入音频转化为字节数组
            FileInputStream inStream = new FileInputStream(musicUrl);
            // The whole file is read with a single read() into a buffer sized from totalBytes. The
            // output is the slice between the thumbs' byte offsets, position * totalBytes / duration.
            byte[] b = new byte[totalBytes];
            File outAudioFile;
            FileOutputStream outputStream;
            File musicDirectory = new File(StoragePaths.appDir);
            int sliderPositionMin = rangeSeekBar.getSelectedMinValue();
            int sliderPositionMax = rangeSeekBar.getSelectedMaxValue();
            // The long cast keeps position times totalBytes from overflowing int: 150,000 ms times
            // 3,000,000 bytes is 4.5e11, and over a 180,000 ms track the offset becomes 2,500,000.
            // This exact ratio can give a slightly longer slice than the truncated size estimate
            // shows.
            int startPosition = (int) ((long) sliderPositionMin * totalBytes / duration);
            int endPosition = (int) ((long) sliderPositionMax * totalBytes / duration);
            //记录开始位置和结束位置的偏移量，这个位置要特别算准，不然音频文件内容会截取不准确
            int bytes = endPosition - startPosition;
            if (!musicDirectory.exists()) {
                // mkdir creates only the last directory level; if it fails, opening the output
                // stream throws and the catch leaves cropWritten false.
                musicDirectory.mkdir();
            }
            //重新生成一份音频
            outAudioFile = new File(StoragePaths.appDir + "/" + musicName + ".mp3");
            outputStream = new FileOutputStream(outAudioFile);   //打开音频输出流
            inStream.read(b);     //先读取输入音频文件的字节流
            //最后，定位到实际要开始截取的开始位置和结束位置，进行最后的裁剪
            outputStream.write(b, startPosition, bytes);  //写入音频文件
            outputStream.flush();
            inStream.close();
            outputStream.close();
            cropWritten = true;
        } catch (Exception e) {
            Logger.logError(TAG, e.toString());
        }
    }

    /**
     * 格式化文件大小
     */
    private String formatSize(String number) {
        // Chooses the unit by size: below 0.01 MB (10.24 KB) it shows KB, otherwise MB, with two
        // decimals. For example, 5,000 bytes gives "4.88KB". 500 bytes formats as ".49" and is
        // shown as "0.49KB". 960,000 bytes gives "0.92MB".
        String size;
        float sizeKb = Float.parseFloat(number) / 1024;
        float sizeMb = sizeKb / 1024;
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        if (sizeMb < 1) {
            if (sizeMb < 0.01) {
                if (sizeKb < 1) {
                    size = "0" + decimalFormat.format(sizeKb) + "KB";
                } else {
                    size = decimalFormat.format(sizeKb) + "KB";
                }
            } else {
                size = "0" + decimalFormat.format(sizeMb) + "MB";
            }
        } else {
            size = decimalFormat.format(sizeMb) + "MB";
        }
        return size;
    }

    /**
     * Pauses the preview when a call rings or is answered; the activity field must be set before
     * the first onReceive, since both branches dereference it.
     */
    public class PhoneStatRec extends BroadcastReceiver {
        CropAudioActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int state = telephony.getCallState();
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.pause();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.pause();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles thumb drags: seeks playback to the left thumb, refreshes the time label and
     * recomputes the slice size with the same per-millisecond estimate as the progress loop.
     */
    public class SeekBarChangeListener implements RangeSeekBar.OnRangeChangeListener {

        public SeekBarChangeListener() {
        }

        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
            // Values arrive as Object; the casts rely on the bar holding Integer values, as the
            // field declares.
            updateRange(bar, (Integer) minValue, (Integer) maxValue);
        }

        public void updateRange(RangeSeekBar<?> seekBar, Integer minValue, Integer maxValue) {
            if (mediaPlayer == null) {
                mCurrentTime.setVisibility(View.INVISIBLE);
            } else {
                // 当滑块选中的slider改变时，将seekbar的处于最小位置
                duration = mediaPlayer.getDuration();
                mediaPlayer.seekTo((Integer) seekBar.getSelectedMinValue());
                mCurrentTime.setVisibility(View.VISIBLE);
                mCurrentTime.setText(formatTime(mediaPlayer.getCurrentPosition()) + "---" + formatTime((Integer) seekBar
                        .getSelectedMaxValue()));
                // 更新文件大小
                if (!minValue.equals(maxValue)) {
                    int min = totalBytes / duration;
                    int sliderPositionStart = minValue * min;
                    String number = String.valueOf((maxValue * min) - sliderPositionStart);
                    musicSizeText = formatSize(number);
                    mMusicSize.setText("大小: " + musicSizeText);
                } else {
                    // 暂停媒体文件的播放
                    mPauseOrPlay.setImageResource(R.drawable.ic_play);
                    mMusicSize.setText("大小: 0MB");
                    // Same empty-range handling as the progress loop: rewind if playing, otherwise
                    // re-prepare and start, then pause.
                    if (isPlaying) {
                        // 将媒体文件移动到起始位置，用于下次点击播放时从头开始播放
                        mediaPlayer.seekTo(0);
                    } else {
                        try {
                            mediaPlayer.reset();  // 重置媒体文件播放器
                            mediaPlayer.setDataSource(musicUrl);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (Exception e) {
                            Logger.logError(TAG, e.toString());
                        }
                    }
                    mediaPlayer.pause();
                }
            }
        }
    }

    // 上传
    public void uploadAudio(String filePath) {
        // Uploads the file with type "2" and the track name; on success the returned path and name
        // go back to the caller as RESULT_OK and the screen closes.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        QiniuUploader.uploadWithCallback(filePath, "2", musicName, false, new QiniuUploader.UploadCallback<String>() {
            @Override
            public void onSuccess(String mp3Path) {
                // A result that arrives after cancelUpload or a failed attempt is dropped, because
                // isUploading is false by then.
                if (isUploading) {
                    try {
                        // An empty returned path only toasts; the finally block still clears
                        // isUploading.
                        if (TextUtils.isEmpty(mp3Path)) {
                            Toast toast = Toast.makeText(context, R.string.save_music_error, Toast.LENGTH_SHORT);
                            VdsAgent.showToast(toast);
                            return;
                        }
                        // 拼接音乐信息：url、name、type=2
                        JSONObject object = new JSONObject();
                        try {
                            object.put("url", mp3Path);
                            object.put("name", musicName);
                            object.put("type", 2);
                        } catch (JSONException e) {
                            LogUtils.logException(e);
                        }
                        UiUtils.postShortToast("音乐上传成功");
                        Intent data = new Intent();
                        data.putExtra("selected_music_url", mp3Path);
                        data.putExtra("selected_music_name", musicName);
                        setResult(Activity.RESULT_OK, data);
                        // Dismissal is queued with no delay just before finish, which is why it
                        // must allow state loss.
                        dismissUploadDialogDelayed(0);
                        CropAudioActivity.this.finish();
                    } catch (Exception e) {
                        Logger.logError(TAG, e.toString());
                        // An exception after the path check keeps the screen open and dismisses
                        // the dialog after 500 ms.
                        dismissUploadDialogDelayed(500);
                    } finally {
                        isUploading = false;
                    }
                }
            }

            @Override
            public void onProgress(double percent) {
            }

            @Override
            public void onFailure() {
                UiUtils.postShortToast("上传失败，请重试");
                // The dialog is dismissed 500 ms after the failure toast, and clearing the flag
                // allows another save.
                dismissUploadDialogDelayed(500);
                isUploading = false;
            }
        });
    }

    private void showUploadDialog() {
        // The dialog is created once and reused, with this activity registered as its cancel
        // listener.
        if (uploadDialog == null) {
            uploadDialog = new UploadAudioDialogFragment();
            uploadDialog.setCancelUploadListener(this);
        }
        try {
            // Any exception from showing the dialog is swallowed, and the upload starts
            // regardless.
            VdsAgent.showDialogFragment(uploadDialog, getSupportFragmentManager(), UploadAudioDialogFragment.TAG);
        } catch (java.lang.Exception ignored) {
            // ignored
        }
    }

    private void dismissUploadDialogDelayed(long delay) {
        // Does nothing if the dialog was never shown; otherwise it posts the dismissal after the
        // given delay and logs any failure.
        if (uploadDialog != null) {
            UiUtils.postDelayed(() -> {
                try {
                    uploadDialog.dismissAllowingStateLoss();
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }, delay);
        }
    }

    @Override
    public void cancelUpload() {
        // Nothing here stops the upload call itself; clearing the flag makes onSuccess ignore its
        // result.
        isUploading = false;
    }
}
