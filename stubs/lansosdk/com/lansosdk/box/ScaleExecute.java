// Stand-in for the LanSong video SDK scaler (com.lansosdk.box.ScaleExecute), which is not served.
// The framework cannot re-encode to a smaller size without a codec pipeline, so the stand-in
// keeps the picture size: it writes the source's video track to the output (MediaExtractor/
// MediaMuxer), or copies the file where that fails, on a worker thread, reporting progress
// (the sample time in µs) and completion on the main thread, as the SDK does.
package com.lansosdk.box;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lansosdk.videoeditor.Remuxer;

import java.io.File;

public class ScaleExecute {

    public interface onScaleProgressListener {
        void onProgress(ScaleExecute exec, long frameTimeUs);
    }

    public interface onScaleCompletedListener {
        void onCompleted(ScaleExecute exec);
    }

    private final String src;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String outputPath;
    private boolean modifyAngle;
    private int width;
    private int height;
    private int bitrate;
    private onScaleProgressListener progressListener;
    private onScaleCompletedListener completedListener;

    public ScaleExecute(Context context, String src) {
        this.src = src;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setModifyAngle(boolean modifyAngle) {
        this.modifyAngle = modifyAngle;
    }

    /**
     * Unused here: the output keeps the source's size and bitrate, where the SDK scales to these
     * values.
     */
    public void setScaleSize(int width, int height, int bitrate) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }

    public void setScaleProgessListener(onScaleProgressListener listener) {
        progressListener = listener;
    }

    public void setScaleCompletedListener(onScaleCompletedListener listener) {
        completedListener = listener;
    }

    public boolean start() {
        if (outputPath == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Remuxer.mux(outputPath, new String[]{src}, new String[]{"video/"}, 0, -1,
                            new Remuxer.Progress() {
                                private long reported = -1;

                                @Override
                                public void onSample(final long timeUs) {
                                    // At most one report per half second of video.
                                    if (reported >= 0 && timeUs - reported < 500000L) {
                                        return;
                                    }
                                    reported = timeUs;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (progressListener != null) {
                                                progressListener.onProgress(ScaleExecute.this, timeUs);
                                            }
                                        }
                                    });
                                }
                            });
                } catch (Throwable e) {
                    new File(outputPath).delete();
                    Remuxer.copy(src, outputPath);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completedListener != null) {
                            completedListener.onCompleted(ScaleExecute.this);
                        }
                    }
                });
            }
        }).start();
        return true;
    }
}
