// Stand-in for the GDT splash ad listener (com.qq.e.ads.splash.SplashADListener), which is not served.
package com.qq.e.ads.splash;

public interface SplashADListener {

    void onADDismissed();

    void onNoAD(int errorCode);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
