/*
 * Turns a size string into a megabyte label for the audio lists; dividing by 1024 means the input
 * is taken as kilobytes.
 */
package com.cytevia.personal.ui.audio;

import com.cytevia.personal.R;
import com.cytevia.personal.utils.UiUtils;

import java.text.DecimalFormat;

public class AudioSizeFormatter {

    public static String formatMusicSize(String musicSize) {
        String musicSizeText;
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        // Null, empty and "0" map to the unknown-size string; other non-numeric text makes
        // parseFloat throw.
        if (musicSize == null || musicSize.equals("") || musicSize.equals("0")) {
            musicSizeText = UiUtils.getString(R.string.unknown_music_size);
            return musicSizeText;
        }
        float music = Float.parseFloat(musicSize) / 1024;
        if (music > 1) {
            musicSizeText = decimalFormat.format(music) + "MB";
        } else {
            // The ".00" pattern drops the leading zero, e.g. 0.5 formats as .50 and is shown as
            // 0.50MB.
            musicSizeText = "0" + decimalFormat.format(music) + "MB";
        }
        return musicSizeText;
    }
}
