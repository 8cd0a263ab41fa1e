package com.cytevia.personal.ui.audio;

import android.media.MediaPlayer;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.utils.ThreadPoolManager;

/**
 * One shared MediaPlayer. After release it is null, and the next play creates a new one.
 */
public class AudioPlayer {
    private MediaPlayer mediaPlayer = new MediaPlayer();

    public void play(String path) {
        AudioLoadTask audioPlay = new AudioLoadTask(path);
        // Loading runs on a small pool thread, so the blocking prepare() stays off the caller's
        // thread.
        ThreadPoolManager.getSmallPool().execute(audioPlay);
    }

    public void stop() {
        release();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    class AudioLoadTask implements Runnable {

        private String path;

        public AudioLoadTask(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // Paths not starting with "/" are treated as relative to ServerUrls.resourceHost.
                // Absolute paths are used as local files.
                if (!path.startsWith("/")) {
                    path = ServerUrls.resourceHost + path;
                }
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception ex) {
                LogUtils.logException(ex);
            }
        }
    }
}
