/*
 * Wraps one shared Gson instance for converting between JSON and objects. Parsing never throws to
 * the caller: null input or any parse failure yields null, and the failure is logged. The
 * JSONObject overload turns the object into text and reuses the Class-based string overload.
 */
package com.cytevia.personal.utils;

import com.cytevia.personal.LogUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * Gson instances are thread-safe, so one static instance serves every call.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {

        T result = null;
        if (null != json) {
            try {
                result = gson.fromJson(json, clazz);
            } catch (Exception e) {
                LogUtils.printStackTrace(e);
            }
        }

        return result;
    }

    /**
     * Takes a reflective Type so generic targets such as lists can be parsed.
     */
    public static <T> T fromJson(String json, Type type) {

        T result = null;
        if (null != json) {
            try {
                result = gson.fromJson(json, type);
            } catch (Exception e) {
                LogUtils.printStackTrace(e);
            }
        }

        return result;
    }

    public static <T> T fromJson(JSONObject jsonObject, Class<T> clazz) {
        T result = null;
        if (null != jsonObject) {
            try {
                result = fromJson(jsonObject.toString(), clazz);
            } catch (Exception e) {
                LogUtils.printStackTrace(e);
            }
        }
        return result;
    }

    public static String toJson(Object object) {
        // Null in gives null out rather than the JSON text "null".
        return object == null ? null : gson.toJson(object);
    }

}
