// Stand-in for the Google Mobile Ads listener (com.google.android.gms.ads.AdListener), which is not served.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
