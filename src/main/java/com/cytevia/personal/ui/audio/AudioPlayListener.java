package com.cytevia.personal.ui.audio;

/**
 * Callback pair the audio lists use to preview a track: play receives the track's path, and stop
 * takes no arguments.
 */
public interface AudioPlayListener {
    void play(String url);

    void stop();
}
