/*
 * Offers static info, error, exception and debug logging calls that take a tag suffix and a
 * message, along with a public base TAG string.
 */
package com.cytevia.personal.utils;

public class Logger {
    public static String TAG = "EqxLog";

    public static void logInfo(String tagSuffix, String message) {
    }

    public static void logError(String tagSuffix, String message) {
    }

    public static void logException(String tagSuffix, String message, Throwable t) {
    }

    public static void logDebug(String tagSuffix, String message) {
    }
}
