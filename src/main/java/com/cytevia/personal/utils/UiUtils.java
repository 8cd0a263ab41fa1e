/*
 * Gives app-wide access to the main-thread handler, application context, resources and toasts, so
 * code without an activity can post work, read resources and show messages. Short and long toasts
 * each reuse one cached Toast whose text is replaced, so a new message replaces the previous one
 * instead of queuing. The post variants move to the main thread first, while the show variants
 * must already run there. The methods at the end are aliases that all route to postShortToast.
 */
package com.cytevia.personal.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cytevia.personal.app.EqxApplication;
import com.growingio.android.sdk.agent.VdsAgent;

import java.io.InputStream;

/**
 * Android UI相关工具类
 */
public final class UiUtils {

    public static Handler getMainHandler() {
        return EqxApplication.getMainHandler();
    }

    public static Context getAppContext() {
        return EqxApplication.getAppContext();
    }

    /**
     * Returns false when the main handler cannot queue the runnable, as Handler.post does.
     */
    public static boolean post(Runnable r) {
        return getMainHandler().post(r);
    }

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return getMainHandler().postDelayed(r, delayMillis);
    }

    public static View inflate(int resId) {
        // Inflates with the application context and no parent, so the root view's layout params
        // from the XML are not applied.
        return LayoutInflater.from(getAppContext()).inflate(resId, null, false);
    }

    private static Toast shortToast;

    /**
     * The string is looked up on the calling thread before the toast is posted.
     */
    public static void postShortToast(int resId) {
        postShortToast(getString(resId));
    }

    public static void postShortToast(final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                showShortToast(text);
            }
        });
    }

    public static void showShortToast(String text) {
        // Empty or null text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            // Created once with the first text; later calls only swap the text on the same Toast.
            if (null == shortToast) {
                shortToast = Toast.makeText(getAppContext(), text, Toast.LENGTH_SHORT);
            }
            shortToast.setText(text);
            VdsAgent.showToast(shortToast);
        }
    }

    private static Toast longToast;

    /**
     * 长时间弹出Toast提示信息
     */
    public static void postLongToast(final String text) {
        post(new Runnable() {
            @Override
            public void run() {
                showLongToast(text);
            }
        });
    }

    private static void showLongToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Kept apart from shortToast, so short and long messages each reuse their own
            // instance.
            if (null == longToast) {
                longToast = Toast.makeText(getAppContext(), text, Toast.LENGTH_LONG);
            }
            longToast.setText(text);
            VdsAgent.showToast(longToast);
        }
    }

    public static int getColor(int resId) {
        return EqxApplication.getAppContext().getResources().getColor(resId);
    }

    public static String getString(int resId) {
        return EqxApplication.getAppContext().getString(resId);
    }

    public static int[] getIntArray(int resId) {
        return EqxApplication.getAppContext().getResources().getIntArray(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return EqxApplication.getAppContext().getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(int resId) {
        return EqxApplication.getAppContext().getResources().getDrawable(resId);
    }

    public static int dpToPx(int dp) {
        // Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // giving 28.
        return (int) (0.5F + (float) dp * getAppContext().getResources().getDisplayMetrics().density);
    }

    /**
     * 判断是否是快速两次快速点击
     */
    private static long lastClickTime;

    /**
     * Keeps its own lastClickTime, separate from the timestamp in CommonUtils, so the two
     * throttles do not affect each other.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - lastClickTime;
        // A tap within 500 ms of the last accepted one returns true and leaves the timestamp
        // unchanged.
        if (intervalTime < 500) {
            // 这次点击和上次点击间隔小于0.5秒，做过滤操作
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public static void focusAndShowKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT makes this an implicit request, so the system may decline to show the
        // keyboard.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void setCursorToEnd(EditText editText) {
        Editable text = editText.getText();
        // Places the cursor after the last character.
        editText.setSelection(text.toString().length());
    }

    public static InputStream openRawResource(int id) {
        // The caller owns the returned stream and must close it.
        return getAppContext().getResources().openRawResource(id);
    }

    // Other names the callers use for the methods above.

    public static void shortToast(String text) {
        postShortToast(text);
    }

    public static void showToast(String text) {
        postShortToast(text);
    }

    public static void showShortToast(int resId) {
        postShortToast(resId);
    }

    public static void postShortToastRes(int resId) {
        postShortToast(resId);
    }
}
