package com.cytevia.personal.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片编码
 */
public class BitmapUtils {

    /**
     * Reads the image file at path and returns its bytes as Base64 (no line breaks); a missing or
     * unreadable file throws.
     */
    public static String encodeImage(String path) throws IOException {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so this loops until the buffer is full or
            // the stream ends.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        // NO_WRAP keeps the result on one line; UploadUtils decodes with the same flag.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
