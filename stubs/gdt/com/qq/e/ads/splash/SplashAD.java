// Stand-in for the GDT splash ad (com.qq.e.ads.splash.SplashAD), which is not served.
// There is never an ad: the listener hears onNoAD(NO_AD) on the main thread, after the
// constructor returns.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAD {

    /** "No ad to show", distinct from 501, which the app retries. */
    public static final int NO_AD = 5004;

    /**
     * Container, ids and fetchDelay are ignored here.
     */
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(NO_AD);
            }
        });
    }
}
