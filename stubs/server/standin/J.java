/*
 * Stand-in for the app's backend (the real one can't be had): JSON helpers of the small
 * in-memory server in this package. Answers use the backend's shape {code, msg, obj, list, map}.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class J {
    private J() {
    }

    /** {code:200, msg:"ok"}. */
    static JsonObject ok() {
        return ok("ok");
    }

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** ok() with "obj". */
    static JsonObject obj(JsonElement obj) {
        JsonObject o = ok();
        o.add("obj", obj);
        return o;
    }

    /** ok() with "list" and "map.count". */
    static JsonObject list(List<JsonObject> rows, int count) {
        JsonObject o = ok();
        o.add("list", arr(rows));
        o.add("map", map("count", count));
        return o;
    }

    static JsonObject map(String key, Object value) {
        JsonObject m = new JsonObject();
        put(m, key, value);
        return m;
    }

    static JsonObject put(JsonObject o, String key, Object value) {
        if (value == null) {
            o.remove(key);
        } else if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            o.addProperty(key, (Boolean) value);
        } else {
            o.addProperty(key, value.toString());
        }
        return o;
    }

    static JsonArray arr(List<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows) {
            a.add(e);
        }
        return a;
    }

    static List<JsonObject> objects(JsonElement a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null && a.isJsonArray()) {
            for (JsonElement e : a.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** Page pageNo (1-based) of rows. */
    static <T> List<T> page(List<T> rows, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        if (pageSize <= 0 || from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key, int def) {
        try {
            JsonElement e = o == null ? null : o.get(key);
            return e == null || e.isJsonNull() ? def : (int) Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static long l(JsonObject o, String key) {
        try {
            JsonElement e = o == null ? null : o.get(key);
            return e == null || e.isJsonNull() ? 0 : (long) Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean()
                : "1".equals(e.getAsString()) || "true".equals(e.getAsString()));
    }

    static boolean eq(JsonObject o, String key, String value) {
        String v = s(o, key);
        return v != null && v.equals(value);
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
