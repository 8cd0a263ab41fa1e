/*
 * Lets the user choose a time window of one audio file with a range seek bar, preview it, write
 * the matching byte slice to a fixed folder and upload that slice. initData reads the intent
 * extras and prepares a MediaPlayer, and the player's duration in milliseconds sets the bar's
 * range. The first play click starts a 50 ms polling runnable. That runnable moves the bar's low
 * thumb with playback and refreshes the time label and the estimated size label. Save maps the
 * millisecond bounds to byte offsets and writes the slice, then checks the slice size and the
 * cropWritten flag before uploading. A successful upload returns the URL and a JSON description
 * through setResult. A phone-state receiver pauses playback during calls, and onDestroy releases
 * the player.
 */
package com.cytevia.personal.ui.music;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.utils.QiniuUploader;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.RangeSeekBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CropMusicActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 音频路径
     */
    private String musicPath;
    /**
     * musicName is both the output file's base name and the name sent with the upload.
     */
    private String musicName;
    /**
     * Starts as the size text from the intent and is later overwritten with the estimated size of
     * the selected slice.
     */
    private String musicSize;
    private PhoneStatRec phoneStateReceiver;
    private MediaPlayer mediaPlayer;
    /**
     * playing is true only between a play click and the next pause from the button, onPause or
     * validateAndSave.
     */
    private boolean playing = false;
    /**
     * Stays false until the first play click, which is also the only place the progress updater is
     * first posted.
     */
    private boolean prepared = false;
    /**
     * Set to true only when writeCroppedFile finishes every step; validateAndSave refuses to
     * upload while it is false.
     */
    private boolean cropWritten = false;
    private String tag = CropMusicActivity.class.getSimpleName();
    /**
     * File length in bytes. It sizes the read buffer and converts milliseconds to bytes.
     */
    private int totalBytes;
    /**
     * Playback length in milliseconds and the divisor in every millisecond-to-byte conversion, so
     * a zero value throws ArithmeticException.
     */
    private int duration;
    private Context context;
    private ProgressDialog progressDialog;
    @BindView(R.id.play_music)
    ImageView mPauseOrPlay;
    @BindView(R.id.current_time)
    TextView mCurrentTime;
    @BindView(R.id.music_size)
    TextView mMusicSize;
    @BindView(R.id.music_name)
    TextView mMusicName;
    @BindView(R.id.repalce_music)
    TextView mReplaceMusic;
    @BindView(R.id.back_crop)
    ImageView mBack;
    @BindView(R.id.save_crop_result)
    RelativeLayout mSaveCrop;
    @BindView(R.id.range_seekbar)
    RangeSeekBar<Integer> rangeSeekBar;
    private Handler handler;
    private Runnable progressUpdater;
    private int listTab;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_music_crop;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // All setup shares one try, so an early failure such as a missing extra logs the error and
        // skips every later step, leaving the player, the dialog and the receiver unset.
        try {
            context = this;
            Intent intent = getIntent();
            listTab = intent.getIntExtra("music_list_my_tab", 0);
            musicPath = intent.getStringExtra("path");
            musicName = intent.getStringExtra("name");
            musicSize = intent.getStringExtra("size");
            // The byte count arrives as a string extra; a null or non-numeric value throws
            // NumberFormatException, which is caught below.
            totalBytes = Integer.parseInt(intent.getStringExtra("bytesOfszie"));
            mMusicName.setText(musicName);
            mMusicSize.setText(musicSize);
            mCurrentTime.setVisibility(View.INVISIBLE);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(musicPath);
            // prepare() is synchronous, so getDuration on the next line already returns the real
            // length.
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            phoneStateReceiver = new PhoneStatRec();
            IntentFilter phoneStateFilter = new IntentFilter();
            //添加来电屏幕的Action
            phoneStateFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            registerReceiver(phoneStateReceiver, phoneStateFilter);
            rangeSeekBar.setOnRangeSeekBarChangeListener(new SeekRangeListener());
            // From here on both thumb values are milliseconds from 0 to the duration, and every
            // label and byte conversion assumes that.
            rangeSeekBar.setRangeValues(0, mediaPlayer.getDuration());
            // Only builds the handler and runnable; nothing is posted until the first play click.
            initProgressUpdater();
        } catch (Exception e) {
            LogUtils.logError(tag, e.toString());
        }
    }

    /**
     * 将毫秒转换为分:秒的格式
     *
     * @param time 毫秒
     */
    private String formatTime(int time) {
        // Example: 125000 ms becomes 125 s and formats as "02:05"; minutes wrap at 60, so hours
        // are dropped.
        time = time / 1000;
        return String.format("%02d:%02d", time / 60 % 60, time % 60);
    }

    /**
     * 设置播放进度和裁剪进度的更新
     */
    private void initProgressUpdater() {
        handler = new Handler();
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                // The runnable reposts itself only inside this null check.
                if (mediaPlayer != null) {
                    // The low thumb follows the playback position, so the crop start moves forward
                    // while the preview plays.
                    rangeSeekBar.setSelectedMinValue(mediaPlayer.getCurrentPosition());
                    mCurrentTime.setVisibility(View.VISIBLE);
                    mCurrentTime.setText(formatTime(mediaPlayer.getCurrentPosition()) + "---"
                            + formatTime(rangeSeekBar.getSelectedMaxValue()));
                    int tempMinValue = rangeSeekBar.getSelectedMinValue();
                    int tempMaxValue = rangeSeekBar.getSelectedMaxValue();
                    if (tempMinValue != tempMaxValue) {
                        // Integer bytes per millisecond. With 4,000,000 bytes over 200,000 ms this
                        // is 20, so a 10,000 to 70,000 ms selection gives 60,000 × 20 = 1,200,000
                        // bytes, shown as "1.14MB".
                        int countSize = totalBytes / duration;
                        String tempSize = String.valueOf(tempMaxValue * countSize - tempMinValue * countSize);
                        musicSize = formatSize(tempSize);
                        mMusicSize.setText(musicSize);
                    } else {
                        mPauseOrPlay.setImageResource(R.drawable.ic_play);
                        mMusicSize.setText("0MB");
                        if (playing) {
                            mediaPlayer.seekTo(0);
                        } else {
                            try {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(musicPath);
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                            } catch (Exception e) {
                                LogUtils.logError(tag, e.toString());
                            }
                        }
                        // Runs after both branches, so playback always ends paused here.
                        mediaPlayer.pause();
                    }
                    // The updater reschedules itself every 50 ms. It stops once onDestroy sets
                    // mediaPlayer to null.
                    handler.postDelayed(this, 50);
                }
            }
        };
    }

    /**
     * 将字节大小转换为MB、KB单位，保留两位小数
     *
     * @param s 字节数
     */
    private String formatSize(String s) {
        // Chooses the unit by size. 1,200,000 bytes gives 1.14 and "1.14MB". 524,288 bytes gives
        // ".50", which becomes "0.50MB". Below 0.01 MB the value is shown in KB, so 5120 bytes
        // gives "5.00KB".
        float size = Float.parseFloat(s) / 1024 / 1024;
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        String size_str;
        // The ".00" pattern prints no digit before the point, so values under one get a "0"
        // prefixed by hand.
        if (size < 1) {
            if (size < 0.01) {
                float kSize = Float.parseFloat(s) / 1024;
                if (kSize < 1) {
                    size_str = "0" + decimalFormat.format(kSize) + "KB";
                } else {
                    size_str = decimalFormat.format(kSize) + "KB";
                }
            } else {
                size_str = "0" + decimalFormat.format(size) + "MB";
            }
        } else {
            size_str = decimalFormat.format(size) + "MB";
        }

        return size_str;
    }

    /**
     * 封装了的seekbar的监听事件
     */
    public class SeekRangeListener implements RangeSeekBar.OnRangeChangeListener {

        /**
         * Casts the raw values to Integer, which holds because rangeSeekBar is declared with
         * Integer values.
         */
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
            onSelectedRangeChanged(bar, ((Integer) minValue), (Integer) maxValue);
        }

        public void onSelectedRangeChanged(RangeSeekBar<?> bar, Integer newMinValue,
                                           Integer newMaxValue) {
            if (mediaPlayer == null) {
                mCurrentTime.setVisibility(View.INVISIBLE);
            } else {
                // Refreshes duration just before it is used as the divisor below.
                duration = mediaPlayer.getDuration();
                // Seeks to the new start thumb, so the next preview begins at the crop start.
                mediaPlayer.seekTo(((Integer) bar.getSelectedMinValue()).intValue());
                mCurrentTime.setVisibility(View.VISIBLE);
                mCurrentTime.setText(formatTime(mediaPlayer.getCurrentPosition()) + "---"
                        + formatTime(((Integer) bar.getSelectedMaxValue()).intValue()));
                // Same estimate and empty-selection handling as the progress updater, run at once
                // on each thumb move instead of waiting for the next poll.
                if (!newMinValue.equals(newMaxValue)) {
                    int countSize = totalBytes / duration;
                    String tempSize = String.valueOf(newMaxValue * countSize - newMinValue * countSize);
                    musicSize = formatSize(tempSize);
                    mMusicSize.setText(musicSize);
                } else {
                    mPauseOrPlay.setImageResource(R.drawable.ic_play);
                    mMusicSize.setText("0MB");
                    if (playing) {
                        mediaPlayer.seekTo(0);
                    } else {
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(musicPath);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } catch (Exception e) {
                            LogUtils.logError(tag, e.toString());
                        }
                    }
                    mediaPlayer.pause();
                }
            }
        }
    }

    /**
     * 当来电或通话中的时候，暂停播放
     */
    public class PhoneStatRec extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the current call state from TelephonyManager rather than from the broadcast's
            // extras.
            TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int state = tMgr.getCallState();
            switch (state) {
                // Idle does nothing, so playback is not resumed after a call ends.
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                // Off-hook and ringing both pause, but only if the player is currently playing.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying() == true) {
                            mediaPlayer.pause();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying() == true) {
                            mediaPlayer.pause();
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * 超过4MB时提示裁剪声音,否则保存文件
     */
    private void validateAndSave() {
        // Stops the preview before checking, so the upload does not run while audio plays.
        if (playing && mediaPlayer != null) {
            mPauseOrPlay.setImageResource(R.drawable.ic_play);
            mediaPlayer.pause();
            playing = false;
        }
        int tempMinValue = rangeSeekBar.getSelectedMinValue();
        int tempMaxValue = rangeSeekBar.getSelectedMaxValue();
        // An empty selection dismisses the dialog shown by writeCroppedFile and shows a toast.
        if (tempMinValue == tempMaxValue) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, R.string.music_size_zero, Toast.LENGTH_SHORT).show();
        } else {
            // Uses the same integer bytes-per-millisecond estimate as the labels. Anything over 4
            // × 1024 × 1024 bytes is rejected with a hint to crop further.
            int countSize = totalBytes / duration;
            String tempSize = String.valueOf(tempMaxValue * countSize - tempMinValue * countSize);
            if (Float.parseFloat(tempSize) / 1024 / 1024 > 4) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                UiUtils.postShortToast(R.string.cop_music_description);
            } else if (!cropWritten) {
                Toast.makeText(context, R.string.save_music_error, Toast.LENGTH_SHORT).show();
            } else {
                // This path must match the one writeCroppedFile writes to, because it names the
                // file that gets uploaded.
                String musicPath = "/storage/sdcard0/cytevia/" + musicName + ".mp3";
                uploadCroppedMusic(musicPath);
            }
        }
    }

    /**
     * 写文件到sd卡中
     */
    private void writeCroppedFile() {
        // Reset first so that an earlier successful write cannot allow an upload after this write
        // fails.
        cropWritten = false;
        try {
            // The dialog stays up through validation and upload; every exit path dismisses it.
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            FileInputStream fis = new FileInputStream(musicPath);
            // The whole file is read into one buffer of totalBytes, with a single read call.
            byte[] bytes = new byte[totalBytes];
            File dir = new File("/storage/sdcard0/cytevia/");
            int tempMinValue = rangeSeekBar.getSelectedMinValue();
            int tempMaxValue = rangeSeekBar.getSelectedMaxValue();
            // The long multiply keeps the product from overflowing an int. For example 70,000 ms ×
            // 4,000,000 bytes is 2.8e11, and dividing by 200,000 ms gives offset 1,400,000. A
            // start of 10,000 ms gives 200,000, so 1,200,000 bytes are written.
            int start = (int) ((long) tempMinValue * totalBytes / duration);
            int end = (int) ((long) tempMaxValue * totalBytes / duration);
            String tempSize = String.valueOf(end - start);
            if (!dir.exists()) {
                // mkdir creates only the last directory level, so the parent path must already
                // exist.
                dir.mkdir();
            }
            File file = new File("/storage/sdcard0/cytevia/" + musicName + ".mp3");
            FileOutputStream fos = new FileOutputStream(file);
            fis.read(bytes);
            // Writes the bytes from start up to end, a straight byte slice of the source file.
            fos.write(bytes, start, Integer.parseInt(tempSize));
            fos.flush();
            fis.close();
            fos.close();
            // Reached only after both streams are closed without an exception.
            cropWritten = true;
        } catch (Exception e) {
            LogUtils.logError(tag, e.toString());
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_music:
                // This branch only pauses. With a null player and nothing playing, the click does
                // nothing.
                if (mediaPlayer == null || playing == true) {
                    if (playing) {
                        mPauseOrPlay.setImageResource(R.drawable.ic_play);
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                            playing = false;
                        }
                    }
                } else {
                    // 播放
                    mPauseOrPlay.setImageResource(R.drawable.ic_pause);
                    // The prepared flag ensures the runnable is posted only once; posting it again
                    // would run two polling loops.
                    if (!prepared) {
                        try {
                            mediaPlayer.setDataSource(musicPath);
                            mediaPlayer.prepare();
                        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                        }
                        rangeSeekBar.setRangeValues(0, mediaPlayer.getDuration());
                        duration = mediaPlayer.getDuration();
                        handler.post(progressUpdater);
                        prepared = true;
                    }
                    mediaPlayer.start();
                    playing = true;
                }
                break;
            case R.id.repalce_music:
                // Both the replace and back actions delete any crop file already written under
                // this name before closing.
                File file2 = new File("/storage/sdcard0/cytevia/" + musicName + ".mp3");
                if (file2.exists()) {
                    file2.delete();
                }
                finish();
                break;
            case R.id.back_crop:
                //如果存在就删除
                File file1 = new File("/storage/sdcard0/cytevia/" + musicName + ".mp3");
                if (file1.exists()) {
                    file1.delete();
                }
                finish();
                break;
            case R.id.save_crop_result:
                // The slice is written before validation, so the file exists on disk even when the
                // selection is then rejected.
                writeCroppedFile();
                validateAndSave();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null when initData failed before registering it, and then nothing is
        // unregistered.
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }
        if (mediaPlayer != null) {
            // Nulling the player afterwards makes the updater, the listener and the receiver all
            // skip their player calls.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the icon and the flag, so the next play click resumes through start() at the
        // current position.
        if (mediaPlayer != null && playing) {
            mPauseOrPlay.setImageResource(R.drawable.ic_play);
            mediaPlayer.pause();
            playing = false;
        }
    }

    @Override
    protected void setListener() {
        // All four views go to onClick, which chooses the action from the view id.
        mPauseOrPlay.setOnClickListener(this);
        mReplaceMusic.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSaveCrop.setOnClickListener(this);
    }

    /**
     * 上传音频文件
     */
    public void uploadCroppedMusic(String musicPath) {
        // An empty path does nothing, with no dialog and no upload.
        if (!TextUtils.isEmpty(musicPath)) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }
            QiniuUploader.uploadWithCallback(
                    musicPath,
                    "2",
                    musicName,
                    false,
                    new QiniuUploader.UploadCallback<String>() {

                        @Override
                        public void onFailure() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onProgress(double v) {
                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                // An empty result shows an error and sets no result, but the
                                // finally block still closes the activity.
                                if (TextUtils.isEmpty(result)) {
                                    progressDialog.dismiss();
                                    Toast.makeText(context, R.string.save_music_error,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // Describes the upload with the returned URL, the name and the
                                    // type number 2.
                                    JSONObject jsonObject = new JSONObject(); // 音频数据
                                    try {
                                        jsonObject.put("url", result);
                                        jsonObject.put("name", musicName);
                                        jsonObject.put("type", 2);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String musicJSONString = jsonObject.toString();
                                    Intent intent = new Intent();
                                    intent.putExtra("musicPath", result); // mp3 路径
                                    intent.putExtra("musicName", musicName);// 音乐名
                                    intent.putExtra("musicJSONString", musicJSONString);
                                    // The caller receives result code 115 together with the URL,
                                    // the name and the JSON string.
                                    setResult(115, intent);
                                }
                            } catch (Exception e) {
                                LogUtils.logError(tag, e.toString());
                            } finally {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // finish() runs after every onSuccess call, whether or not a
                                // result was set.
                                finish();
                            }
                        }
                    });
        }
    }
}
