// Part of the stand-in for the LanSong video SDK (com.lansosdk), which is not served.
// Copies tracks between MP4 files with the framework's MediaExtractor and MediaMuxer (no
// re-encoding), or, where that cannot do the work, copies the file as it is.
package com.lansosdk.videoeditor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class Remuxer {

    public interface Progress {
        void onSample(long timeUs);
    }

    private Remuxer() {
    }

    /**
     * Writes to dst the track of each source whose mime starts with the matching prefix
     * ("video/", "audio/"), keeping the samples from startUs to endUs (endUs < 0: to the end),
     * with times moved to start at 0.
     */
    public static void mux(String dst, String[] sources, String[] mimePrefixes, long startUs, long endUs,
                           Progress progress) throws IOException {
        MediaMuxer muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaExtractor[] extractors = new MediaExtractor[sources.length];
        int[] outTracks = new int[sources.length];
        try {
            for (int i = 0; i < sources.length; i++) {
                outTracks[i] = -1;
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(sources[i]);
                extractors[i] = extractor;
                for (int t = 0; t < extractor.getTrackCount(); t++) {
                    MediaFormat format = extractor.getTrackFormat(t);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime != null && mime.startsWith(mimePrefixes[i])) {
                        extractor.selectTrack(t);
                        outTracks[i] = muxer.addTrack(format);
                        break;
                    }
                }
            }
            if (outTracks[0] < 0) {
                throw new IOException("no " + mimePrefixes[0] + " track");
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(4 * 1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int i = 0; i < sources.length; i++) {
                if (outTracks[i] < 0) {
                    continue;
                }
                MediaExtractor extractor = extractors[i];
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while (true) {
                    int size = extractor.readSampleData(buffer, 0);
                    long time = extractor.getSampleTime();
                    if (size < 0 || (endUs >= 0 && time > endUs)) {
                        break;
                    }
                    info.offset = 0;
                    info.size = size;
                    info.presentationTimeUs = Math.max(0, time - startUs);
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(outTracks[i], buffer, info);
                    if (progress != null && i == 0) {
                        progress.onSample(time);
                    }
                    extractor.advance();
                }
            }
            muxer.stop();
        } finally {
            for (MediaExtractor extractor : extractors) {
                if (extractor != null) {
                    extractor.release();
                }
            }
            try {
                muxer.release();
            } catch (RuntimeException ignored) {
            }
        }
    }

    public static boolean copy(String src, String dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] bytes = new byte[64 * 1024];
            int n;
            while ((n = in.read(bytes)) > 0) {
                out.write(bytes, 0, n);
            }
            return true;
        } catch (IOException e) {
            new File(dst).delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
