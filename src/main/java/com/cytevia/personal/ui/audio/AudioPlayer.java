/*
 * Plays one track at a time off the calling thread: play hands the path to a pooled task, which
 * reuses or recreates the shared MediaPlayer; stop and release tear that player down. The lock on
 * this object guards only reading, creating and nulling the mediaPlayer field, so a task and a
 * release never race on that field.
 */
package com.cytevia.personal.ui.audio;

import android.media.MediaPlayer;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.utils.ThreadPoolManager;

public class AudioPlayer {
    private MediaPlayer mediaPlayer = new MediaPlayer();

    public void play(String path) {
        AudioLoadTask audioPlay = new AudioLoadTask(path);
        ThreadPoolManager.getSmallPool().execute(audioPlay);
    }

    public void stop() {
        release();
    }

    public synchronized void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ex) {
                LogUtils.logException(ex);
            }
            mediaPlayer.release();
            // Nulling the field makes the next play task build a fresh player, since a released
            // MediaPlayer cannot be reused.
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
            // Only taking the player is locked, so a release on the caller's thread never waits
            // for prepare(); a player released meanwhile makes the calls below throw, which is
            // logged.
            MediaPlayer player;
            synchronized (AudioPlayer.this) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                player = mediaPlayer;
            }
            try {
                // Paths not starting with a slash are taken as server-relative and get the
                // resource host prefixed; absolute local paths pass through unchanged.
                if (!path.startsWith("/")) {
                    path = ServerUrls.resourceHost + path;
                }
                // reset returns a reused player to the idle state so setDataSource accepts a new
                // track.
                player.reset();
                player.setDataSource(path);
                player.prepare();
                player.start();
            } catch (Exception ex) {
                LogUtils.logException(ex);
            }
        }
    }
}
