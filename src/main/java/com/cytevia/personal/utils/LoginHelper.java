/*
 * Reads the installed version name, returns a server host value, and gates actions behind login.
 * With a valid session id the caller may proceed; otherwise the third-party login dialog is shown.
 */
package com.cytevia.personal.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.growingio.android.sdk.agent.VdsAgent;

public class LoginHelper {

    public static String getVersionName(Context context) {
        // Stays null if the package manager cannot find this package.
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printStackTrace(e);
        }
        return versionName;
    }

    /**
     * 获取静态配置
     */
    public static String getStaticConfig(String key) {
        return ServerUrls.zjxHost;
    }

    /**
     * 有sessionId不做操作,没有sessionId跳登录页
     */
    public static boolean checkAndLogin(FragmentManager manager) {
        // A missing or expired session gives an empty id from SessionUtils, which sends control to
        // the login dialog.
        if (!TextUtils.isEmpty(SessionUtils.getSessionId())) {
            return true;
        } else {
            try {
                ThirdLoginFragment f = new ThirdLoginFragment();
                String fTag = ThirdLoginFragment.TAG;
                // Failures to show the dialog are passed to Logger and swallowed.
                VdsAgent.showDialogFragment(f, manager, fTag);
            } catch (Exception e) {
                Logger.logError("===checkAndLogin===", e.toString());
            }
        }
        // False tells the caller not to continue, and it is returned whether or not the dialog
        // appeared.
        return false;
    }
}
