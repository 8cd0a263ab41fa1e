/*
 * Glide 3 loader that fetches image URLs with ApiFactory's shared OkHttpClient. Factory hands
 * Glide a new loader, and each getResourceFetcher call returns a fetcher for one URL. The fetcher
 * runs the request synchronously on Glide's worker thread and returns the body stream; Glide later
 * calls cleanup to close it, or cancel to abort the call.
 */
package com.cytevia.personal;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide fetches image URLs through ApiFactory's OkHttp client, so images of the app's hosts follow
 * the same {@code server.url} setting as the API calls.
 */
public class ImageHttpLoader implements StreamModelLoader<GlideUrl> {

    /**
     * Registered with Glide; holds no state, so teardown has nothing to release.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new ImageHttpLoader();
        }

        @Override
        public void teardown() {
        }
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final GlideUrl model, int width, int height) {
        return new DataFetcher<InputStream>() {
            // volatile because cancel may run on a different thread from loadData.
            private volatile Call call;
            private ResponseBody body;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                call = ApiFactory.getClient().newCall(new Request.Builder().url(model.toStringUrl()).build());
                // Blocking execute is fine here because Glide calls loadData off the main thread.
                Response response = call.execute();
                body = response.body();
                // A failure is thrown so that Glide treats the load as failed; the body is still
                // kept and closed by cleanup.
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + model.toStringUrl());
                }
                // The stream stays open until Glide calls cleanup.
                return body.byteStream();
            }

            @Override
            public void cleanup() {
                if (body != null) {
                    body.close();
                }
            }

            @Override
            public String getId() {
                // Glide uses this key for caching, so the same GlideUrl shares one cached image.
                return model.getCacheKey();
            }

            @Override
            public void cancel() {
                // Null when loadData has not started yet; there is nothing to abort then.
                if (call != null) {
                    call.cancel();
                }
            }
        };
    }
}
