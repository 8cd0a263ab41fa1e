/*
 * Stand-in for the app's backend (the real one can't be had): the data of the stand-in server,
 * held in memory and seeded from a plain JSON file (stubs/server/seed.json), plus the views the
 * answers are built from (user info, work cards). Tests may read it through StandInServer.store().
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public final class Store {
    public final List<JsonObject> users;
    /** {from, to, time, checked}: "from" follows "to". */
    public final List<JsonObject> follows;
    /** Works (LongPage JSON) with createUser, createTime, pv. */
    public final List<JsonObject> works;
    /** {userId, fotoId, time, read}. */
    public final List<JsonObject> upvotes;
    public final List<JsonObject> collects;
    /** {id, fotoId, parentId (0 = comment, else the comment replied to), content, createTime, createUser, read}. */
    public final List<JsonObject> comments;
    public final List<JsonObject> activities;
    /** {activityId, fotoId, userId, status (1 reviewing, 2 approved)}. */
    public final List<JsonObject> joins;
    /** Form records {id, fotoId, values[], createTime}. */
    public final List<JsonObject> forms;
    /** Vote counts {fotoId, counts[]}. */
    public final List<JsonObject> votes;
    /** {id, title, content, url, createTime, msgType, userId (absent = everyone)}. */
    public final List<JsonObject> notices;
    /** {userId, words, time}. */
    public final List<JsonObject> searches;
    public final List<String> hotWords = new ArrayList<>();
    /** dictType → list of {id, name, value}. */
    public final JsonObject dicts;
    public final List<JsonObject> styles;
    /** category id → list of {id, name}. */
    public final JsonObject categories;
    /** {id, name, fileType (1 image, 2/4 audio, 3 video), bizType, path, tmbPath, size, userId (absent = library), categoryId, topicId, artistName}. */
    public final List<JsonObject> files;
    public final List<JsonObject> fonts;
    /** Font purchases {userId, fontId, license (0 personal edition, 1 enterprise)}: none seeded, only a test adds one. */
    public final List<JsonObject> fontOrders = new ArrayList<>();
    /** pageCode → list of banners. */
    public final JsonObject banners;
    /** viewVersion, version{upgrade, version, message, size}, violationWords. */
    public final JsonObject config;

    final Map<String, String> sessions = new HashMap<>();
    /** phone → last code sent. */
    final Map<String, String> codes = new HashMap<>();
    /** reset key → phone. */
    final Map<String, String> resetKeys = new HashMap<>();
    final Set<String> tokens = new HashSet<>();
    /** userId + ":" + notice id. */
    final Set<String> noticeRead = new HashSet<>();
    /** userId → time the follow feed was last opened. */
    final Map<String, Long> feedSeen = new HashMap<>();
    /** Uploaded bytes by key. */
    public final Map<String, byte[]> blobs = new HashMap<>();
    final Map<String, String> blobTypes = new HashMap<>();
    private long nextId = 90000;
    final File dir;

    Store(File seedFile) throws IOException {
        dir = seedFile.getAbsoluteFile().getParentFile();
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        users = J.objects(seed.get("users"));
        follows = J.objects(seed.get("follows"));
        works = J.objects(seed.get("works"));
        upvotes = J.objects(seed.get("upvotes"));
        collects = J.objects(seed.get("collects"));
        comments = J.objects(seed.get("comments"));
        activities = J.objects(seed.get("activities"));
        joins = J.objects(seed.get("joins"));
        forms = J.objects(seed.get("forms"));
        votes = J.objects(seed.get("votes"));
        notices = J.objects(seed.get("notices"));
        searches = J.objects(seed.get("searches"));
        styles = J.objects(seed.get("styles"));
        files = J.objects(seed.get("files"));
        fonts = J.objects(seed.get("fonts"));
        dicts = obj(seed, "dicts");
        categories = obj(seed, "categories");
        banners = obj(seed, "banners");
        config = obj(seed, "config");
        if (seed.has("hotWords")) {
            for (JsonElement e : seed.getAsJsonArray("hotWords")) {
                hotWords.add(e.getAsString());
            }
        }
    }

    private static JsonObject obj(JsonObject seed, String key) {
        return seed.has(key) && seed.get(key).isJsonObject() ? seed.getAsJsonObject(key) : new JsonObject();
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // ---- sessions and codes

    String newSession(String userId) {
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(id, userId);
        return id;
    }

    JsonObject sessionUser(String sessionId) {
        return sessionId == null ? null : user(sessions.get(sessionId));
    }

    public String lastCode(String phone) {
        return codes.get(phone);
    }

    // ---- look-ups

    static JsonObject find(List<JsonObject> rows, Predicate<JsonObject> p) {
        for (JsonObject o : rows) {
            if (p.test(o)) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Newest first by the given time key. */
    static List<JsonObject> newest(List<JsonObject> rows, String timeKey) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong((JsonObject o) -> J.l(o, timeKey)).reversed());
        return out;
    }

    public JsonObject user(String id) {
        return id == null ? null : find(users, u -> J.eq(u, "id", id));
    }

    /** By login name, phone, email or id. */
    JsonObject account(String name) {
        if (J.empty(name)) {
            return null;
        }
        return find(users, u -> J.eq(u, "loginName", name) || J.eq(u, "phone", name)
                || J.eq(u, "email", name) || J.eq(u, "id", name));
    }

    public JsonObject work(String idOrCode) {
        return idOrCode == null ? null : find(works, w -> J.eq(w, "id", idOrCode) || J.eq(w, "code", idOrCode));
    }

    JsonObject comment(String id) {
        return id == null ? null : find(comments, c -> J.eq(c, "id", id));
    }

    JsonObject activity(String id) {
        return id == null ? null : find(activities, a -> J.eq(a, "id", id) || J.eq(a, "code", id));
    }

    boolean follows(String from, String to) {
        return from != null && to != null && find(follows, f -> J.eq(f, "from", from) && J.eq(f, "to", to)) != null;
    }

    /** Follow state of viewer towards other: 0 none, 1 followed, 2 mutual. */
    int rel(String viewer, String other) {
        if (viewer == null || viewer.equals(other) || !follows(viewer, other)) {
            return 0;
        }
        return follows(other, viewer) ? 2 : 1;
    }

    boolean upvoted(String userId, String fotoId) {
        return userId != null && find(upvotes, u -> J.eq(u, "userId", userId) && J.eq(u, "fotoId", fotoId)) != null;
    }

    boolean collected(String userId, String fotoId) {
        return userId != null && find(collects, c -> J.eq(c, "userId", userId) && J.eq(c, "fotoId", fotoId)) != null;
    }

    static boolean isPublic(JsonObject w) {
        return J.i(w, "openStatus", 1) != 2;
    }

    /** Public and not hidden from the discover columns. */
    static boolean isListed(JsonObject w) {
        return isPublic(w) && J.i(w, "showStatus", 1) != 2;
    }

    List<JsonObject> worksOf(String userId, boolean all) {
        return newest(filter(works, w -> J.eq(w, "createUser", userId) && (all || isPublic(w))), "createTime");
    }

    List<JsonObject> commentsOf(String fotoId) {
        return filter(comments, c -> J.eq(c, "fotoId", fotoId));
    }

    List<JsonObject> formRows(String fotoId) {
        return newest(filter(forms, f -> J.eq(f, "fotoId", fotoId)), "createTime");
    }

    /** The work's own element of the given PageItem type (1 form, 5 vote), or null. */
    static JsonObject element(JsonObject w, int type, String key) {
        for (JsonObject item : J.objects(w.get("element"))) {
            if (J.i(item, "type", -1) == type && item.has(key) && item.get(key).isJsonObject()) {
                return item.getAsJsonObject(key);
            }
        }
        return null;
    }

    JsonObject style(String id) {
        return id == null ? null : find(styles, s -> J.eq(s, "id", id));
    }

    // ---- views

    /** The small user object of list rows (userInfo / dynamicUser). */
    JsonObject userInfo(JsonObject u, String viewer) {
        JsonObject o = new JsonObject();
        if (u == null) {
            return o;
        }
        String id = J.s(u, "id");
        J.put(o, "id", id);
        J.put(o, "userId", id);
        J.put(o, "authorName", J.s(u, "name"));
        J.put(o, "name", J.s(u, "name"));
        J.put(o, "headImg", J.s(u, "headImg"));
        J.put(o, "sex", J.i(u, "sex", 1));
        J.put(o, "applyStatus", J.i(u, "applyStatus", 0));
        J.put(o, "introduction", J.s(u, "introduction"));
        J.put(o, "attenStatus", rel(viewer, id));
        return o;
    }

    /** The UserBean of m/u/info, logins and user home. */
    public JsonObject userBean(JsonObject u, String viewer) {
        String id = J.s(u, "id");
        JsonObject o = userInfo(u, viewer);
        o.remove("userId");
        o.remove("authorName");
        for (String k : new String[]{"loginName", "phone", "email", "bgImg", "tagId", "remark"}) {
            J.put(o, k, J.s(u, k));
        }
        J.put(o, "type", J.i(u, "type", 1));
        J.put(o, "memberType", J.i(u, "memberType", 0));
        J.put(o, "relType", String.join(",", binds(u).keySet()));
        J.put(o, "collectCount", filter(collects, c -> J.eq(c, "userId", id) && work(J.s(c, "fotoId")) != null).size());
        J.put(o, "followCount", filter(follows, f -> J.eq(f, "from", id)).size());
        J.put(o, "fansCount", filter(follows, f -> J.eq(f, "to", id)).size());
        J.put(o, "fotoCount", worksOf(id, id.equals(viewer)).size());
        J.put(o, "status", rel(viewer, id));
        o.remove("attenStatus");
        J.put(o, "attenStatus", rel(viewer, id));
        return o;
    }

    /** Third-party accounts bound to the user: type (qq, weixin) → open id. */
    static JsonObject binds(JsonObject u) {
        if (!u.has("binds") || !u.get("binds").isJsonObject()) {
            u.add("binds", new JsonObject());
        }
        return u.getAsJsonObject("binds");
    }

    /** A work as list rows and details give it (WorksInfo / LongPage keys). */
    public JsonObject workCard(JsonObject w, String viewer) {
        JsonObject o = w.deepCopy();
        String id = J.s(w, "id");
        o.add("userInfo", userInfo(user(J.s(w, "createUser")), viewer));
        List<JsonObject> ups = newest(filter(upvotes, u -> J.eq(u, "fotoId", id)), "time");
        J.put(o, "upvote", ups.size());
        J.put(o, "isUpvote", upvoted(viewer, id) ? 1 : 0);
        List<JsonObject> upvoteList = new ArrayList<>();
        for (JsonObject u : J.page(ups, 1, 10)) {
            upvoteList.add(userInfo(user(J.s(u, "userId")), viewer));
        }
        o.add("upvoteList", J.arr(upvoteList));
        J.put(o, "collectNum", filter(collects, c -> J.eq(c, "fotoId", id)).size());
        J.put(o, "isCollect", collected(viewer, id) ? 1 : 0);
        J.put(o, "commentNum", commentsOf(id).size());
        J.put(o, "pv", J.i(w, "pv", 0));
        J.put(o, "createTime", J.l(w, "createTime"));
        J.put(o, "openStatus", J.i(w, "openStatus", 1));
        J.put(o, "commentStatus", J.i(w, "commentStatus", 1));
        J.put(o, "showStatus", J.i(w, "showStatus", 1));
        J.put(o, "recommendStatus", J.i(w, "recommendStatus", 0));
        o.add("properties", J.map("dataCount", formRows(id).size()));
        if (!o.has("element")) {
            o.add("element", new JsonArray());
        }
        JsonObject style = J.s(w, "styleId") == null ? null : style(J.s(w, "styleId"));
        if (!o.has("style") && style != null) {
            o.add("style", style.deepCopy());
        }
        return o;
    }

    List<JsonObject> cards(List<JsonObject> rows, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : rows) {
            out.add(workCard(w, viewer));
        }
        return out;
    }

    /** A row of the follow / fans / upvoter / collector lists for user u. */
    JsonObject fansRow(JsonObject u, String viewer, long time, int isCheck) {
        JsonObject o = new JsonObject();
        String id = J.s(u, "id");
        o.add("userInfo", userInfo(u, viewer));
        J.put(o, "toUserId", id);
        J.put(o, "userId", id);
        J.put(o, "status", rel(viewer, id));
        J.put(o, "isCheck", isCheck);
        J.put(o, "attenTime", time);
        J.put(o, "createTime", time);
        List<JsonObject> fotoList = new ArrayList<>();
        for (JsonObject w : J.page(worksOf(id, false), 1, 3)) {
            JsonObject f = new JsonObject();
            for (String k : new String[]{"id", "code", "title", "cover"}) {
                J.put(f, k, J.s(w, k));
            }
            fotoList.add(f);
        }
        o.add("fotoList", J.arr(fotoList));
        return o;
    }
}
