// Stand-in for the LanSong video SDK library loader (com.lansosdk.videoeditor.LoadLanSongSdk), which is not served.
// The stand-in has no native libraries to load.
package com.lansosdk.videoeditor;

public class LoadLanSongSdk {

    public static void loadLibraries() {
    }
}
