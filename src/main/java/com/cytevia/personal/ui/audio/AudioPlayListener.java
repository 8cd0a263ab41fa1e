package com.cytevia.personal.ui.audio;

/**
 * Callback pair; onSuccess receives an audio id string, and onCancel takes no arguments.
 */
public interface AudioPlayListener {
    void onSuccess(String audioId);

    void onCancel();
}
