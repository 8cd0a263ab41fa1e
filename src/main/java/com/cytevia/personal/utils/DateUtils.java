/*
 * Extracts calendar fields from epoch-millisecond timestamps using the default time zone and
 * locale. It also renders a past time as a short relative label in minutes, hours or days, and
 * falls back to a dotted date after 30 days.
 */
package com.cytevia.personal.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateUtils {

    public static int getYear(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
        // Formats just the one field and parses it back to an int, e.g. a month field "03" gives
        // 3.
        return Integer.parseInt(sdf.format(timestamp));
    }

    public static int getMonth(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM", Locale.getDefault());
        return Integer.parseInt(sdf.format(timestamp));
    }

    public static int getDay(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.getDefault());
        return Integer.parseInt(sdf.format(timestamp));
    }

    public static String formatRelativeTime(long time) {
        long interval = System.currentTimeMillis() - time;
        if (interval < 0) {
            return "1分钟前";
        } else if (interval >= 0 && interval < 60 * 60 * 1000) {
            // Each bucket adds 1 to the truncated count: 90 seconds gives 2分钟前, 2 h 30 min gives
            // 3小时前, and 36 hours gives 2天前.
            return (interval / 1000 / 60 + 1) + "分钟前";
        } else if (interval >= 60 * 60 * 1000 && interval < 24 * 3600 * 1000) {
            return (interval / 1000 / 60 / 60 + 1) + "小时前";
        } else if (interval / 1000 >= 24 * 3600 && interval / 1000 < 30 * 24 * 3600) {
            return (interval / 1000 / 60 / 60 / 24 + 1) + "天前";
        } else {
            return FormatUtils.formatDotDate(time);
        }
    }

}
