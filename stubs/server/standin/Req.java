/*
 * Stand-in for the app's backend (the real one can't be had): one HTTP request as the routes of
 * the stand-in server see it (path, query and form fields together, JSON body, uploaded files,
 * the session's user).
 */
package standin;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class Req {
    /** Thrown by {@link #me()} when the call needs a session and has none: answered with 401. */
    static final class NotLoggedIn extends RuntimeException {
        NotLoggedIn() {
            super("not logged in");
        }
    }

    /** A file part of a multipart body. */
    static final class Upload {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();
    final Store store;
    final String sessionId;
    JsonObject json;
    /** What follows the route's prefix, for routes like m/upvote/save/{id}. */
    String tail;
    /** Headers of the answer (Set-Cookie). */
    final Map<String, String> replyHeaders = new LinkedHashMap<>();

    Req(String method, String path, String sessionId, Store store) {
        this.method = method;
        this.path = path;
        this.sessionId = sessionId;
        this.store = store;
    }

    String p(String key) {
        String v = params.get(key);
        return J.empty(v) ? null : v;
    }

    String p(String key, String def) {
        String v = p(key);
        return v == null ? def : v;
    }

    int i(String key, int def) {
        try {
            String v = p(key);
            return v == null ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    int pageNo() {
        return Math.max(1, i("pageNo", 1));
    }

    int pageSize(int def) {
        int n = i("pageSize", def);
        return n <= 0 ? def : n;
    }

    /** The session's user, or null. */
    JsonObject user() {
        return store.sessionUser(sessionId);
    }

    /** The session's user; a call without one is answered with 401. */
    JsonObject me() {
        JsonObject u = user();
        if (u == null) {
            throw new NotLoggedIn();
        }
        return u;
    }

    String meId() {
        return J.s(me(), "id");
    }

    /** Who looks: the session's user, else the id the client sent in one of the given fields. */
    String viewerId(String... keys) {
        JsonObject u = user();
        if (u != null) {
            return J.s(u, "id");
        }
        for (String k : keys) {
            if (p(k) != null) {
                return p(k);
            }
        }
        return null;
    }

    /** Starts a session for the user and sets its cookie on the answer. */
    void login(JsonObject user) {
        String id = store.newSession(J.s(user, "id"));
        replyHeaders.put("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
    }
}
