/*
 * Start and stop control for an upload, with a listener that receives progress, success and
 * failure.
 */
package com.cytevia.personal.ui.preview;

public interface UploadController {

    void start();

    void stop();

    interface UploadListener {

        void onProgress(int progress);

        void onSuccess();

        void onFailure();
    }
}
