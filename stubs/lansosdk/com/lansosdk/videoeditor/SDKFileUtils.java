// Stand-in for the LanSong video SDK file helper (com.lansosdk.videoeditor.SDKFileUtils), which is not served.
package com.lansosdk.videoeditor;

import java.io.File;

public class SDKFileUtils {

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }
}
