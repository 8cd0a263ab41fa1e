// Stand-in for the LanSong video SDK editor (com.lansosdk.videoeditor.VideoEditor), which is not served.
// Cuts and joins through the framework's MediaExtractor/MediaMuxer (no re-encoding, so a cut
// starts at the key frame before the start time); where that fails the cut copies the file.
package com.lansosdk.videoeditor;

import java.io.File;

public class VideoEditor {

    /** Cuts durS seconds from startS of src into dst; 0 when dst was written. */
    public int executeVideoCutOut(String src, String dst, float startS, float durS) {
        long startUs = (long) (startS * 1000000L);
        long endUs = startUs + (long) (durS * 1000000L);
        try {
            Remuxer.mux(dst, new String[]{src, src}, new String[]{"video/", "audio/"}, startUs, endUs, null);
            return 0;
        } catch (Throwable e) {
            new File(dst).delete();
            return Remuxer.copy(src, dst) ? 0 : -1;
        }
    }

    /**
     * Writes dst with the video of newMp4 and the sound of oldMp4; false when that could not be
     * done (the caller then uses newMp4).
     */
    public static boolean encoderAddAudio(String oldMp4, String newMp4, String tmpDir, String dstMp4) {
        try {
            Remuxer.mux(dstMp4, new String[]{newMp4, oldMp4}, new String[]{"video/", "audio/"}, 0, -1, null);
            return true;
        } catch (Throwable e) {
            new File(dstMp4).delete();
            return false;
        }
    }
}
