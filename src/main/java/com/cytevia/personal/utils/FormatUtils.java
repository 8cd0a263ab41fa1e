/*
 * Checks strings against mobile, landline and email patterns, treating null or empty input as a
 * non-match. It also converts between epoch milliseconds and date strings in the default locale
 * and time zone. Each call builds its own SimpleDateFormat.
 */
package com.cytevia.personal.utils;

import android.text.TextUtils;

import com.cytevia.personal.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 格式化工具类
 */
public class FormatUtils {

    /**
     * 判断一个字符串是否是手机电话号码
     *
     * @return 是手机号 true
     */
    public static boolean isMobilePhone(String phone) {
        // Needs 11 digits: a listed three-digit prefix such as 135 or 145 followed by eight
        // digits.
        return !TextUtils.isEmpty(phone)
            && Pattern.matches("^((1[358][0-9])|(14[57])|(17[0678]))\\d{8}$", phone);
    }

    /**
     * 判断一个字符串是否是固话电话号码
     *
     * @return 是固话号 true
     */
    public static boolean isFixedPhone(String phone) {
        // Accepts a 3-digit area code with an 8-digit number, or a 4-digit area code with 7 or 8
        // digits. The hyphen after the area code is optional, and an extension of 1 to 4 digits
        // may follow, e.g. "010-12345678-123".
        return !TextUtils.isEmpty(phone)
            && Pattern.matches("^(0\\d{2}-?\\d{8}(-\\d{1,4})?)|(0\\d{3}-?\\d{7,8}(-\\d{1,4})?)$", phone);
    }

    /**
     * 判断一个字符串是否是邮箱地址
     *
     * @return bool
     */
    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email)
            && Pattern.matches("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$",
            email);
    }

    public static String formatDateTime(Long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(time);
    }

    public static String formatDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(time);
    }

    public static String formatDotDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        return format.format(time);
    }

    public static long parseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            LogUtils.printStackTrace(e);
        }
        // A string that cannot be parsed gives 0 rather than an exception.
        return d != null ? d.getTime() : 0;
    }

    public static int getHoursSince(long time) {
        Date d = new Date();
        long l = d.getTime();
        // Truncates toward zero, so a time 90 minutes ago gives 1 and a future time within an hour
        // gives 0.
        return (int) ((l - time) / 1000 / 60 / 60);
    }
}
