/*
 * Stores a session id with a save time in preferences and treats the id as valid for six days from
 * the last save.
 */
package com.cytevia.personal.utils;

public class SessionUtils {

    public static String getSessionId() {
        // A missing timestamp defaults to now, so an id saved without one never counts as expired.
        long sessionIdTime = PreferenceUtil.getLong("jsessionidtime", System.currentTimeMillis());
        if (System.currentTimeMillis() - sessionIdTime > 6 * 24 * 3600 * 1000L) {
            return "";
        }
        return PreferenceUtil.getString("jsessionid", "");
    }

    public static void saveSessionId(String sessionId) {
        PreferenceUtil.setString("jsessionid", sessionId);
        PreferenceUtil.setLong("jsessionidtime", System.currentTimeMillis());
    }

    public static void saveCookieDomain(String cookieDomain) {
        PreferenceUtil.setString("cookie_domain", cookieDomain);
        // Saving the cookie domain also refreshes the session timestamp, restarting the six-day
        // window.
        PreferenceUtil.setLong("jsessionidtime", System.currentTimeMillis());
    }
}
