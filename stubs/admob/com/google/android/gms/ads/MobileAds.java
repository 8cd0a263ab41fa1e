// Stand-in for the Google Mobile Ads set-up (com.google.android.gms.ads.MobileAds), which is not served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here; the library starts the SDK.
     */
    public static void initialize(Context context, String appId) {
    }
}
