/*
 * Runs a computation on the shared small thread pool and hands its result back on the main thread,
 * optionally showing a loading view meanwhile. execute shows the loading view and queues the
 * worker. The worker calls doInBackground off the main thread, then posts onResult followed by
 * dismissLoading to the main handler.
 */
package com.cytevia.personal.utils;

import com.cytevia.personal.base.BaseView;

/**
 * 基于线程池的AsyncTask
 */
public abstract class BaseAsyncTask<T> {

    /**
     * Written by the worker thread and read in the posted runnable; each execute call overwrites
     * it.
     */
    private T result;
    /**
     * Null when built with the no-argument constructor, in which case no loading view is shown or
     * dismissed.
     */
    private BaseView loadingView;

    public BaseAsyncTask() {
        this(null);
    }

    /**
     * @param baseActivity 使用LOADING
     */
    public BaseAsyncTask(BaseView baseActivity) {
        this.loadingView = baseActivity;
    }

    /**
     * 执行线程池
     */
    public void execute() {
        if (null != loadingView) {
            loadingView.showLoading();
        }
        WorkerTask workerTask = new WorkerTask();
        ThreadPoolManager.getSmallPool().execute(workerTask);
    }
    /**
     * 更新UI,运行在UI线程中
     */
    protected abstract void onResult(T result);
    /**
     * 需要耗时操作在线程中处理
     */
    protected abstract T doInBackground();

    private class WorkerTask implements Runnable {
        @Override
        public void run() {
            result = doInBackground();
            UiUtils.post(() -> {
                onResult(result);
                if (null != loadingView) {
                    loadingView.dismissLoading();
                }
            });
        }
    }
}
