package com.cytevia.personal;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Status bar on Android 4.4: only a translucent bar can be had, coloured by the window
 * background behind it.
 */
class KitKatStatusBar {

    static void setStatusBarColor(Activity activity, int color) {
        // The translucent flag draws the window under the bar, so the decor background shows
        // through in its place.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().getDecorView().setBackgroundColor(color);
    }

    static void setStatusBarDarkMode(Activity activity) {
        // Only the MIUI call is made; Android 4.4 itself has no dark status text.
        StatusBarUtils.setMiuiDarkMode(activity, true);
    }
}
