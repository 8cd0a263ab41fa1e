/*
 * Keeps the signed-in user in a static field backed by preferences. An object is stored by
 * Java-serializing it, encoding the bytes as URL-safe Base64 and saving the string under a key.
 * Loading reverses those steps. getCurrentUser loads "user_info" on first use and keeps the
 * result.
 */
package com.cytevia.personal.app;

import android.util.Base64;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.utils.PreferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;

public class UserSession {

    private static UserBean currentUser;

    public static String getUserId() {
        return getCurrentUser() != null ? getCurrentUser().getId() : null;
    }

    public static UserBean getCurrentUser() {
        // When nothing is stored the field stays null, so the next call tries the load again.
        if (currentUser == null) {
            currentUser = (UserBean) loadObject("user_info");
        }
        return currentUser;
    }

    public static void saveUser(UserBean user) {
        saveObject(user, "user_info");
        // Both the stored copy and the cached field are updated, so this process and later ones
        // see the same user.
        currentUser = user;
    }


    public static void saveObject(Object obj, String key) {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(arrayOutputStream);
            outputStream.writeObject(obj);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        PreferenceUtil.setString(key, Base64.encodeToString(arrayOutputStream.toByteArray(), Base64.URL_SAFE));
    }

    /**
     * Returns null when the key is absent or reading fails. The cast is unchecked, so a stored
     * object of another type fails with ClassCastException where the caller uses it.
     */
    public static <T> T loadObject(String key) {
        Object result = null;
        String base64String = PreferenceUtil.getString(key, null);
        if (base64String != null) {
            byte[] objectBytes = Base64.decode(base64String.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE);
            ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(objectBytes);
            try {
                ObjectInputStream inputStream = new ObjectInputStream(arrayInputStream);
                result = inputStream.readObject();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        return (T) result;
    }
}
