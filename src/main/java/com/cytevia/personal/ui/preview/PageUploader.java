/*
 * Uploads every local image a LongPage refers to through QiniuUploader, writes the returned URLs
 * back into the page, and reports progress, success or failure to an UploadListener. start counts
 * the local images to set the progress total, then calls uploadImages. uploadImages runs a
 * background task that queues Runnables on the large thread pool: one per page element, one per
 * item of the first vote element and one per link item of graphic-link elements. That task then
 * blocks on a CountDownLatch sized to the same number of Runnables, and each Runnable counts the
 * latch down on every one of its paths. The shared failed and stopped flags let Runnables skip
 * work after a failure or stop, and onResult uses them to choose which listener method to call.
 */
package com.cytevia.personal.ui.preview;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.utils.BaseAsyncTask;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.QiniuUploader;
import com.cytevia.personal.utils.ThreadPoolManager;
import com.cytevia.personal.utils.UiUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class PageUploader implements UploadController {

    private LongPage page;
    /**
     * Starts at 10 rather than 0, matching the 10 that countImageUrls adds to total, so the first
     * progress report is already above zero.
     */
    private AtomicInteger completed = new AtomicInteger(10);
    /**
     * Holds the number of local images plus 10 and is set by start; once start has run it is at
     * least 10, so reportProgress cannot divide by zero.
     */
    private int total;
    /**
     * Set by stop and not reset here; once true, tasks skip their uploads, finished uploads stop
     * advancing progress, and onResult calls no listener method.
     */
    private boolean stopped;

    private UploadListener callback;
    /**
     * Set by any task whose upload or network check fails; later tasks read it to skip their work,
     * and onResult reads it to choose onFailure.
     */
    private boolean failed;

    public PageUploader(LongPage page, UploadListener callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void start() {
        // total must be set before uploadImages runs, because the delayed progress report divides
        // by it.
        total = countImageUrls();
        // Cleared so that a failure in an earlier run does not mark this run as failed.
        failed = false;
        uploadImages();
    }

    @Override
    public void stop() {
        stopped = true;
    }

    public void uploadImages() {
        // Makes one progress report half a second in, showing the starting count; after that,
        // progress is reported only as uploads finish.
        UiUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportProgress(completed.get());
            }
        }, 500);

        final long startTime = System.currentTimeMillis();
        new BaseAsyncTask<Void>() {

            @Override
            protected Void doInBackground() {
                return uploadAndWait();
            }

            protected Void uploadAndWait() {
                // The latch size must equal the number of tasks queued below: one per element, one
                // per vote item and one per link item. For example, 4 elements, one of them a vote
                // element with 3 items and one a graphic-link element with 2 links, give 4 + 3 + 2
                // = 9.
                int qty = page.getElement().size();
                PageItem voteElement = findVoteElement();
                if (voteElement != null) {
                    qty += voteElement.getVote().getItems().size();
                }
                for (PageItem element : page.getElement()) {
                    if (element.getType() == 6 && element.getGraphicLink() != null
                            && element.getGraphicLink().getList() != null) {
                        qty += element.getGraphicLink().getList().size();
                    }
                }

                CountDownLatch latch = new CountDownLatch(qty);
                // Every element gets a task, even one with no local image, because each task
                // counts down its own latch slot.
                for (PageItem element : page.getElement()) {
                    ElementImageTask task = new ElementImageTask(latch, element);
                    ThreadPoolManager.getLargePool().execute(task);
                }

                if (voteElement != null) {
                    for (PageItem.VoteItem bean : voteElement.getVote().getItems()) {
                        VoteImageTask task = new VoteImageTask(latch, bean);
                        ThreadPoolManager.getLargePool().execute(task);
                    }
                }
                for (PageItem element : page.getElement()) {
                    if (element.getType() == 6 && element.getGraphicLink() != null
                            && element.getGraphicLink().getList() != null) {
                        for (PageItem.LinkItem bean : element.getGraphicLink().getList()) {
                            LinkImageTask task = new LinkImageTask(latch, bean);
                            ThreadPoolManager.getLargePool().execute(task);
                        }
                    }
                }

                try {
                    // Blocks this background thread until all tasks have counted down; an
                    // interrupt is logged and onResult still runs.
                    latch.await();

                } catch (InterruptedException e) {
                    LogUtils.logException(e);
                }

                return null;
            }

            @Override
            protected void onResult(Void aVoid) {
                // The elapsed time, measured from before the task was queued, is only logged.
                long usedTime = System.currentTimeMillis() - startTime;
                Logger.logDebug("UploadTimeTrace", "UploadTime:" + usedTime);

                // After stop the listener hears nothing, not even a failure.
                if (stopped) {
                    return;
                }
                if (failed) {
                    if (callback != null) {
                        callback.onFailure();
                    }

                } else {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }
        }.execute();
    }

    /**
     * Returns only the first type-5 element whose vote and item list are non-null, so items of any
     * later vote element are neither counted nor uploaded.
     */
    private PageItem findVoteElement() {
        for (PageItem element : page.getElement()) {
            if (element.getType() == 5 && element.getVote() != null && element.getVote().getItems() != null) {
                return element;
            }
        }
        return null;
    }

    private int countImageUrls() {
        int qty = 0;
        for (PageItem element : page.getElement()) {
            String url = null;
            if (element.getType() == 0 && element.getElements() != null) {
                // Expects at least two sub-elements; the image path sits in the second
                // sub-element's properties.
                url = element.getElements().get(1).getProperties().getImgSrc();

            } else if (element.getType() == 4 && element.getVideo() != null) {
                url = element.getVideo().getCover();
            }

            // Only paths starting with "/" are local files that need uploading; null paths and
            // other URLs add nothing to the total.
            if (url != null && url.startsWith("/")) {
                qty++;
            }
        }

        PageItem voteElement = findVoteElement();
        if (voteElement != null) {
            for (PageItem.VoteItem list : voteElement.getVote().getItems()) {
                String url = list.getImgUrl();
                if (url != null && url.startsWith("/")) {
                    qty++;
                }
            }
        }

        for (PageItem element : page.getElement()) {
            if (element.getType() == 6 && element.getGraphicLink() != null
                    && element.getGraphicLink().getList() != null) {
                for (PageItem.LinkItem list : element.getGraphicLink().getList()) {
                    String url = list.getImgUrl();
                    if (url != null && url.startsWith("/")) {
                        qty++;
                    }
                }
            }
        }

        // Matches completed's starting value of 10. With 3 local images total is 13, so the first
        // report shows 10 * 100 / 13 = 76, and after all three uploads completed is 13, giving
        // 100.
        qty += 10;
        return qty;
    }

    /**
     * Synchronized so that reports from different threads reach the listener one at a time; the
     * percentage uses integer division.
     */
    private synchronized void reportProgress(int count) {
        if (callback != null) {
            callback.onProgress(count * 100 / total);
        }
    }

    /**
     * Uploads the local image of one graphic-link item and counts the shared latch down on every
     * path.
     */
    class LinkImageTask implements Runnable {

        private CountDownLatch latch;
        private PageItem.LinkItem link;

        public LinkImageTask(CountDownLatch latch, PageItem.LinkItem bean) {
            this.latch = latch;
            this.link = bean;
        }

        @Override
        public void run() {
            // If a failure or stop came before this task ran, the task only releases its latch
            // slot.
            if (failed || stopped) {
                latch.countDown();
                return;
            }
            // A missing network marks the whole upload as failed, not just this image.
            if (!NetworkUtils.isNetworkAvailable()) {
                failed = true;
                latch.countDown();
                return;
            }
            if (link != null) {
                String imgUrl = link.getImgUrl();
                if (imgUrl != null && imgUrl.startsWith("/")) {
                    QiniuUploader.uploadImage(imgUrl, new QiniuUploader.UploadCallback<String>() {
                        @Override
                        public void onSuccess(String url) {
                            // The new URL is stored even after a failure or stop; only the
                            // progress count is skipped in that case.
                            link.setImgUrl(url);
                            if (failed || stopped) {
                                // DO NOTHING
                            } else {
                                int completeCount = completed.incrementAndGet();
                                reportProgress(completeCount);
                            }
                            latch.countDown();
                        }

                        @Override
                        public void onProgress(double percentage) {

                        }

                        @Override
                        public void onFailure() {
                            // completed is not touched here, so progress stops short of 100 once
                            // any image fails.
                            failed = true;
                            latch.countDown();
                        }
                    });
                } else {
                    latch.countDown();
                }
            } else {
                latch.countDown();
            }
        }
    }

    /**
     * Follows the same flow as LinkImageTask, but writes the uploaded URL back into the vote
     * item's image URL.
     */
    class VoteImageTask implements Runnable {

        private CountDownLatch latch;
        private PageItem.VoteItem vote;

        public VoteImageTask(CountDownLatch latch, PageItem.VoteItem bean) {
            this.latch = latch;
            this.vote = bean;
        }

        @Override
        public void run() {
            if (failed || stopped) {
                latch.countDown();
                return;
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                failed = true;
                latch.countDown();
                return;
            }
            if (vote != null) {
                String imgUrl = vote.getImgUrl();
                if (imgUrl != null && imgUrl.startsWith("/")) {
                    QiniuUploader.uploadImage(imgUrl, new QiniuUploader.UploadCallback<String>() {
                        @Override
                        public void onSuccess(String url) {
                            vote.setImgUrl(url);
                            if (failed || stopped) {
                                // DO NOTHING
                            } else {
                                int completeCount = completed.incrementAndGet();
                                reportProgress(completeCount);
                            }
                            latch.countDown();
                        }

                        @Override
                        public void onProgress(double percentage) {

                        }

                        @Override
                        public void onFailure() {
                            failed = true;
                            latch.countDown();
                        }
                    });
                } else {
                    latch.countDown();
                }
            } else {
                latch.countDown();
            }
        }
    }

    /**
     * Follows the same flow as LinkImageTask for a page element: it uploads and replaces either
     * the image source in a type-0 element's second sub-element or a type-4 element's video cover.
     */
    class ElementImageTask implements Runnable {

        private CountDownLatch latch;
        private PageItem element;

        public ElementImageTask(CountDownLatch latch, PageItem element) {
            this.latch = latch;
            this.element = element;
        }

        @Override
        public void run() {
            if (failed || stopped) {
                latch.countDown();
                return;
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                failed = true;
                latch.countDown();
                return;
            }
            if (element != null) {
                String imgUrl = null;
                if (element.getType() == 0 && element.getElements() != null) {
                    imgUrl = element.getElements().get(1).getProperties().getImgSrc();

                } else if (element.getType() == 4 && element.getVideo() != null) {
                    imgUrl = element.getVideo().getCover();
                }

                if (imgUrl != null && imgUrl.startsWith("/")) {
                    QiniuUploader.uploadImage(imgUrl, new QiniuUploader.UploadCallback<String>() {
                        @Override
                        public void onSuccess(String url) {
                            // The element type is checked again so that the URL is written back
                            // into the same field it was read from.
                            if (element.getType() == 0 && element.getElements() != null) {
                                element.getElements().get(1).getProperties().setImgSrc(url);

                            } else if (element.getType() == 4 && element.getVideo() != null) {
                                element.getVideo().setCover(url);
                            }
                            if (failed || stopped) {
                                // DO NOTHING
                            } else {
                                int completeCount = completed.incrementAndGet();
                                reportProgress(completeCount);
                            }
                            latch.countDown();
                        }

                        @Override
                        public void onProgress(double percentage) {

                        }

                        @Override
                        public void onFailure() {
                            failed = true;
                            latch.countDown();
                        }
                    });
                } else {
                    latch.countDown();
                }
            } else {
                latch.countDown();
            }
        }
    }
}
