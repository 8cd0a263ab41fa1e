/*
 * Colors the status bar and chooses dark or light status bar text across Android versions and two
 * vendor systems. The public methods check the SDK level first. setStatusBarColor and
 * setStatusBarDarkMode delegate to LollipopStatusBar or KitKatStatusBar. setStatusBarColorCompat
 * and setTranslucentStatusBar first try the MIUI and then the Meizu dark-text switch by
 * reflection, and fall back to platform flags from Android 6.0. Below KitKat the four public
 * methods do nothing.
 */
package com.cytevia.personal;

import android.app.Activity;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopStatusBar.setStatusBarColor(activity, color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitKatStatusBar.setStatusBarColor(activity, color);
        }

    }

    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopStatusBar.setStatusBarDarkMode(activity, darkMode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitKatStatusBar.setStatusBarDarkMode(activity);
        }
    }

    /**
     * 设置通知栏颜色，如果OS，则OS优先。
     *
     * @param activity        当前Activity
     * @param lightColor      浅主题
     * @param lightDarkColor  浅主题对应的深色
     * @param lightTextBackAuto 浅主题下文字颜色，黑色or白色
     */
    public static void setStatusBarColorCompat(Activity activity, int lightColor, int lightDarkColor,
                                               boolean lightTextBackAuto) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Both vendor checks are called with true, so a successful check has already switched
            // that system to dark status bar text before the color is applied. The Meizu attempt
            // runs only when the MIUI one fails.
            if (setMiuiDarkMode(activity, true)) {
                // 优先使用OS，设置系统通知栏文字颜色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(lightColor);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setStatusBarColor(activity, lightColor);
                }
            } else if (setMeizuDarkMode(activity, true)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(lightColor);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setStatusBarColor(activity, lightColor);
                }
            } else {
                // Without a vendor switch, dark text is available only from Android 6.0 through
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. On 5.x and KitKat, where the text cannot be
                // darkened, the darker lightDarkColor is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // android 6.0以上可设置状态栏透明
                    activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // 判断页面状态栏是否为白色或浅色,设置状态栏文字颜色
                    if (lightTextBackAuto) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                    activity.getWindow().setStatusBarColor(lightColor);

                    // fitsSystemWindows on the first child of the content view makes it take the
                    // status bar inset as padding, so the layout starts below the bar.
                    // requestApplyInsets asks for the insets to be dispatched again so the change
                    // takes effect.
                    View mChildAt = ((ViewGroup) activity.getWindow().findViewById(android.R.id.content)).getChildAt(0);
                    if (mChildAt != null) {
                        ViewCompat.setFitsSystemWindows(mChildAt, true);
                        ViewCompat.requestApplyInsets(mChildAt);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(lightDarkColor);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setStatusBarColor(activity, lightDarkColor);
                }
            }
        }
    }

    public static void setTranslucentStatusBar(Activity activity, boolean lightMode) {
        boolean miuiSetting;
        boolean meizuSetting;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            miuiSetting = setMiuiDarkMode(activity, true);
            // 只有MIUI设置失败时才尝试魅族
            meizuSetting = !miuiSetting && setMeizuDarkMode(activity, true);
            if (!miuiSetting && !meizuSetting) {
                // Nothing else is changed when a vendor switch succeeded or when running below
                // Android 6.0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // android 6.0以上可设置状态栏透明
                    activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // 判断页面状态栏是否为白色或浅色,设置状态栏文字颜色
                    if (lightMode) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }

                    // 去除systemWindow
                    View mChildAt = ((ViewGroup) activity.getWindow().findViewById(android.R.id.content)).getChildAt(0);
                    if (mChildAt != null) {
                        // Here fitsSystemWindows is cleared, the opposite of
                        // setStatusBarColorCompat, so the first child lays out under the status
                        // bar.
                        ViewCompat.setFitsSystemWindows(mChildAt, false);
                        ViewCompat.requestApplyInsets(mChildAt);
                    }
                }
            }
        }
    }

    /**
     * Looks up the MIUI dark-mode flag and calls setExtraFlags(value, mask) with the flag as mask,
     * setting the bit for darkmode and clearing it otherwise. Any exception, such as the class or
     * method being absent, makes it return false, which the callers treat as not MIUI.
     */
    static boolean setMiuiDarkMode(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Reads the bit from the static MEIZU_FLAG_DARK_STATUS_BAR_ICON field and sets or clears it in
     * the window's meizuFlags. The attributes are written back with setAttributes so the window
     * applies them; flags 0b0100 with bit 0b0001 become 0b0101 for darkmode. Any reflection
     * failure returns false.
     */
    static boolean setMeizuDarkMode(Activity activity, boolean darkmode) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(params);
            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(params, value);
            window.setAttributes(params);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * 设置内容区域顶部的padding。
     *
     * @param activity   当前Activity
     * @param paddingTop 顶部padding
     */
    static void setStatusBarPadding(Activity activity, int paddingTop) {
        // Left, right and bottom padding are reset to 0, not kept.
        ViewGroup mContentView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
        mContentView.setPadding(0, paddingTop, 0, 0);
    }
}
