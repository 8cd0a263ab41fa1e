/*
 * Writes caught throwables and errors to Logcat at error level. Every Throwable overload ends in
 * logException under the "Personal" tag.
 */
package com.cytevia.personal;

import android.util.Log;

/**
 * Logs caught exceptions and errors to Logcat under one tag.
 */
public class LogUtils {
    private static final String TAG = "Personal";

    public static void logException(Throwable t) {
        // String.valueOf makes a null throwable log as the text "null".
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void printStackTrace(Throwable t) {
        logException(t);
    }

    public static void printException(Throwable t) {
        logException(t);
    }

    public static void print(Throwable t) {
        logException(t);
    }

    public static void e(Throwable t) {
        logException(t);
    }

    public static void logError(Throwable t) {
        logException(t);
    }

    /**
     * Uses the caller's tag rather than TAG; a null msg is logged as "null".
     */
    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
