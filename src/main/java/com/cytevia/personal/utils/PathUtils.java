/*
 * Strips every leading slash from a path, e.g. "///a/b" becomes "a/b" and "///" becomes an empty
 * string; null or empty input gives null.
 */
package com.cytevia.personal.utils;

import android.text.TextUtils;

public final class PathUtils {

    public static String trimLeadingSlashes(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int i = 0;
        while (i < path.length() && path.charAt(i) == '/') {
            i++;
        }
        return path.substring(i);
    }
}
