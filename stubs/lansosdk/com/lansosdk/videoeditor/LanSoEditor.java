// Stand-in for the LanSong video SDK set-up (com.lansosdk.videoeditor.LanSoEditor), which is not served.
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {

    public static void initSo(Context context, String key) {
    }
}
