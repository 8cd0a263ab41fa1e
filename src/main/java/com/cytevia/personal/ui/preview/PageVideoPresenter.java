/*
 * start and the posted runnables share the stopped flag. Every uploader callback is posted to the
 * main thread, where it first checks stopped, so after stop no progress, success or failure
 * reaches the listener. stop also sets the uploader's static cancelled flag, which affects
 * whatever upload QiniuUploader is running. The video item is changed only on success, by
 * replacing its local path with the returned key.
 */
package com.cytevia.personal.ui.preview;

import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.utils.QiniuUploader;
import com.cytevia.personal.utils.UiUtils;

/**
 * Uploads the local video file of a page's video item (type "3") and writes the returned key back
 * into the item's URL, reporting progress and one final success or failure on the main thread.
 */
public class PageVideoPresenter implements UploadController {

    private PageItem videoItem;
    private UploadListener callback;
    private boolean stopped;

    public PageVideoPresenter(PageItem videoItem, UploadListener callback) {
        this.videoItem = videoItem;
        this.callback = callback;
    }

    @Override
    public void start() {
        // Cleared on each start, so a start after stop reports results again.
        stopped = false;
        // The item's current URL is the local file path to upload. The remaining arguments are
        // passed as given.
        QiniuUploader.uploadWithCallback(videoItem.getVideo().getUrl(), "3", null, false, new QiniuUploader.UploadCallback<String>() {
            @Override
            public void onSuccess(String url) {
                // Callbacks are posted, so the listener and the write to videoItem always run on
                // the main thread.
                UiUtils.post(() -> {
                    // After stop, nothing is reported, as with PageUploader.
                    if (stopped) {
                        return;
                    }
                    // A failed or stopped upload leaves the local path in place.
                    videoItem.getVideo().setUrl(url);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onProgress(double percentage) {
                UiUtils.post(() -> {
                    if (!stopped && callback != null) {
                        // percentage is scaled and truncated. For example, 0.456 becomes 45.6 and
                        // then 45.
                        callback.onProgress((int) (percentage * 100));
                    }
                });
            }

            @Override
            public void onFailure() {
                UiUtils.post(() -> {
                    if (!stopped && callback != null) {
                        callback.onFailure();
                    }
                });
            }
        });
    }

    @Override
    public void stop() {
        // Set before cancelling, so any result already posted but not yet run is dropped by its
        // own check.
        stopped = true;
        // The uploader polls this flag and cancels the running upload.
        QiniuUploader.cancelled = true;
    }
}
