// Stand-in for the Google Mobile Ads native options (com.google.android.gms.ads.formats.NativeAdOptions), which is not served.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

    private final VideoOptions videoOptions;

    private NativeAdOptions(VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class Builder {

        private VideoOptions videoOptions;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        /**
         * Kept options are never read here; the library class offers getters.
         */
        public NativeAdOptions build() {
            return new NativeAdOptions(videoOptions);
        }
    }
}
