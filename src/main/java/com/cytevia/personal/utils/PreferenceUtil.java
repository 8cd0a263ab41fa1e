/*
 * Wraps one private SharedPreferences file, "comm_preference", in static getters and setters. Its
 * static initializer needs UiUtils.getAppContext() to return a context by the time the class is
 * first used. All setters share one Editor and apply each change at once, so writes are saved
 * asynchronously.
 */
package com.cytevia.personal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceUtil {
    private static SharedPreferences prefs;
    private static Editor editor;

    static {
        prefs = UiUtils.getAppContext().getSharedPreferences("comm_preference", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static void setString(String key, String value) {
        // A null value is ignored rather than stored, so an existing string cannot be cleared
        // through this method.
        if (value != null) {
            editor.putString(key, value).apply();
        }
    }

    public static void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public static void setFloat(String key, float value) {
        editor.putFloat(key, value).apply();
    }

    public static void setInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public static void setLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * Resets the login state (session id and its time) at logout; the first call also runs the
     * static initializer.
     */
    public static void init() {
        editor.remove("jsessionid").remove("jsessionidtime").apply();
    }
}
