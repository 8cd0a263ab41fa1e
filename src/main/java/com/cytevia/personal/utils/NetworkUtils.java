/*
 * Answers connectivity questions through ConnectivityManager using the application context, so no
 * activity is needed. Both checks look only at the currently active network.
 */
package com.cytevia.personal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cytevia.personal.app.EqxApplication;

/**
 * 网络相关工具类
 */

public class NetworkUtils {

    public static Context getContext() {
        return EqxApplication.getAppContext();
    }

    public static boolean isNetworkAvailable() {
        Context context = getContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connectivity) {
            // 获取网络连接管理的对象
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Available means an active network exists and reports isAvailable; it does not test
            // reachability of any server.
            if (null != info && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前网络是否是WIFI
     */
    public static boolean isWifi() {
        Context context = getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no manager or no active network; otherwise true only for the Wi-Fi
        // type.
        return connectivityManager != null
                && connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }
}
