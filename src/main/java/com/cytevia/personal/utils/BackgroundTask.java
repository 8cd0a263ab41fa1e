/*
 * Adapts BaseAsyncTask<Object> to an AsyncTask-style pair, forwarding onResult to onPostExecute so
 * subclasses only write doInBackground and onPostExecute.
 */
package com.cytevia.personal.utils;

/**
 * 后台任务：doInBackground 在线程池中执行，onPostExecute 在UI线程中收到其结果
 */
public abstract class BackgroundTask extends BaseAsyncTask<Object> {

    protected abstract Object doInBackground();

    protected abstract void onPostExecute(Object o);

    @Override
    protected void onResult(Object result) {
        onPostExecute(result);
    }
}
