/*
 * Collects stateless helpers for text display width, input format checks, click throttling, a
 * stroked drawable, media file paths, recursive file deletion and compact count formatting. The
 * only shared state is lastActionTime. Both isFastClick overloads read and update it under the
 * class lock, so a click accepted by one overload also throttles the other.
 */
package com.cytevia.personal.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共帮助类
 */
public final class CommonUtils {

    /**
     * 获取字符串宽度
     *
     * @return 字符串宽度
     */
    public static int getStringWidth(String test) {
        // Counts a char as width 2 when its code needs more than 8 bits (above 255), and width 1
        // otherwise; for example "a中" gives 1 + 2 = 3.
        int width = 0;
        char[] data = test.toCharArray();
        int count = data.length;
        for (int i = 0; i < count; i++) {
            String binaryString = Integer.toBinaryString(data[i]);
            if (binaryString.length() > 8) {
                width += 2;
            } else {
                width++;
            }
        }
        return width;
    }

    /**
     * Keeps chars from the start while their summed width, weighted as in getStringWidth, stays
     * within len. For "ab中" with len 3, a and b reach width 2, and 中 would make 4, so "ab" is
     * returned.
     */
    public static String truncateToWidth(String s, int len) {
        int cnt = 0;
        StringBuilder sb = new StringBuilder();
        char[] data = s.toCharArray();
        for (int i = 0; i < data.length; i++) {
            String binaryString = Integer.toBinaryString(data[i]);
            if (binaryString.length() > 8) {
                if (cnt + 2 > len) {
                    return sb.toString();
                } else {
                    cnt += 2;
                }
            } else {
                if (cnt + 1 > len) {
                    return sb.toString();
                } else {
                    cnt++;
                }
            }
            sb.append(data[i]);
        }
        return sb.toString();
    }

    /**
     * 是否是邮箱
     *
     * @param email 邮箱号
     * @return 是否是邮箱号
     */
    public static boolean isEmail(String email) {
        // Any exception from matching, such as one thrown for a null email, leaves the result
        // false.
        boolean isValid = false;
        try {
            String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            isValid = matcher.matches();
        } catch (Exception e) {

        }
        return isValid;
    }

    /**
     * 是否是手机号
     *
     * @param phoneNumber 手机号
     * @return 是否是手机号
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        boolean isValid = false;
        // Accepts 11 digits: a three-digit prefix from the listed groups followed by eight digits.
        // A null input throws inside the try and yields false.
        String check = "^((1[3,5,8][0-9])|(14[5,7])|(17[0,1,6,7,8]))\\d{8}$";
        try {
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(phoneNumber);
            isValid = matcher.matches();
        } catch (Exception e) {

        }
        return isValid;
    }

    /**
     * 是否是电话号码
     *
     * @param telephoneNumber 电话号码
     * @return 是否是电话号码
     */
    public static boolean isTelephone(String telephoneNumber) {
        // 固定长度
        String check = "^[1-9]{1}[0-9]{5,8}$";
        // 包括区号
        String landlinePattern = "^[0][1-9]{2,3}-[0-9]{5,10}$";
        Pattern p1 = Pattern.compile(check);
        Pattern p2 = Pattern.compile(landlinePattern);
        // Inputs longer than 9 chars must match the area-code form, e.g. "0571-12345" (length 10).
        // Shorter ones must match the plain 6 to 9 digit form not starting with 0, e.g.
        // "12345678".
        int length = telephoneNumber.length();
        if (length > 9) {
            Matcher matcher = p2.matcher(telephoneNumber);
            return matcher.matches();
        } else {
            Matcher matcher = p1.matcher(telephoneNumber);
            return matcher.matches();
        }
    }

    /**
     * 集合是否为空
     *
     * @param collection 集合
     * @return 集合是否为空
     */
    public static boolean isEmpty(Collection<?> collection) {
        return (collection == null || collection.size() == 0);
    }

    /**
     * 判断是否是快速两次快速点击
     */
    private static long lastActionTime;

    public synchronized static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - lastActionTime;
        // A click within 500 ms of the last accepted one returns true without moving the
        // timestamp, so a burst of taps is measured from its first accepted tap.
        if (intervalTime < 500) {
            // 这次点击和上次点击间隔小于0.5秒，做过滤操作
            return true;
        }
        lastActionTime = currentTime;
        return false;
    }

    /**
     * 判断是否是快速两次快速点击
     * 过滤掉频率太快的影响
     *
     * @param intervalTime 时间间隔，如果小于这个 ，判断为快速点击
     * @return false/true
     */
    public synchronized static boolean isFastClick(int intervalTime) {
        // Same rule with a caller-chosen window; it shares lastActionTime with the no-argument
        // overload.
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastActionTime;
        if (elapsed < intervalTime) {
            // 这次点击和上次点击间隔小于intervalTime，做过滤操作
            return true;
        }
        lastActionTime = currentTime;
        return false;
    }

    /**
     * 圆角矩形的描边背景，描边为给定颜色，内部透明
     *
     * @param colorRes 描边颜色资源
     */
    public static GradientDrawable createShapeDrawable(Context context, int colorRes) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is 5 dp converted to pixels, while the stroke width of 1 below is in
        // raw pixels.
        shape.setCornerRadius(5 * context.getResources().getDisplayMetrics().density);
        // A fully transparent fill, so only the outline shows.
        shape.setColor(0x00000000);
        shape.setStroke(1, context.getResources().getColor(colorRes));
        return shape;
    }

    public static File createMediaFile(int type) {
        File mediaDir = null;
        try {
            // The target is a subfolder of the shared Pictures directory; if resolving it throws,
            // the error is logged and the method returns null.
            mediaDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "zjxiu");
        } catch (Exception e) {
            Logger.logError("Utils", e.getMessage());
        }
        // Returns null when the directory is missing and cannot be created.
        if (mediaDir == null || (!mediaDir.exists() && !mediaDir.mkdirs())) {
            return null;
        }
        // Names are stamped to the second, so two calls in the same second for the same type give
        // the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        }

        // Null for any type other than MEDIA_TYPE_IMAGE or MEDIA_TYPE_VIDEO; the file itself is
        // not created here.
        return mediaFile;
    }



    public static final int     MEDIA_TYPE_IMAGE            = 1;
    public static final int     MEDIA_TYPE_VIDEO            = 2;

    /**
     * 删除文件，及文件夹下的所有文件
     *
     * @param f 文件或文件夹
     */
    public static void deleteFile(File f) {
        // Deletes files only: directories are walked recursively, but the directories themselves
        // are left in place.
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files == null || files.length == 0) {
                    return;
                }
                for (File file : files) {
                    deleteFile(file);
                }

            }
        }
    }

    /**
     * 格式化数字
     */
    public static String formatCount(int count) {
        // Values below 10000, negatives included, are returned as plain digits.
        if (count < 10000) {
            return Integer.toString(count);
        }
        // Larger values are shown in units of 10000 with one decimal, e.g. 12345 becomes "1.2万".
        DecimalFormat f = new DecimalFormat(".0");
        f.setRoundingMode(RoundingMode.HALF_DOWN);
        return f.format((float) count / 10000.0) + "万";
    }
}
