/*
 * Stand-in for the app's backend (the real one can't be had): follow and fans, search and hot
 * words, authors, the follow feed, the message inbox (built from stored comments, collects,
 * upvotes, follows and notices) and push switches.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SocialRoutes {
    private static final String[] PUSH_KEYS = {"fansStatus", "collectStatus", "noticeStatus", "commentStatus", "upvoteStatus"};
    private static final String[] FEED_KEYS = {"createFlag", "commentFlag", "collectionFlag"};

    private SocialRoutes() {
    }

    static void register(StandInServer.Router r) {
        r.on("m/attention/save", q -> {
            String me = q.meId();
            String to = q.p("userId");
            if (q.store.user(to) == null) {
                return J.err(1003, "用户不存在");
            }
            if (to.equals(me)) {
                return J.err(1001, "不能关注自己");
            }
            if (!q.store.follows(me, to)) {
                JsonObject f = new JsonObject();
                J.put(f, "from", me);
                J.put(f, "to", to);
                J.put(f, "time", Store.now());
                J.put(f, "checked", false);
                q.store.follows.add(f);
            }
            JsonObject o = J.ok("关注成功");
            o.add("map", J.map("status", q.store.rel(me, to)));
            return o;
        });
        r.on("m/attention/cancel", q -> {
            String me = q.meId();
            String to = q.p("userId");
            q.store.follows.removeIf(f -> J.eq(f, "from", me) && J.eq(f, "to", to));
            JsonObject o = J.ok("已取消关注");
            o.add("map", J.map("status", 0));
            return o;
        });
        r.on("m/attention/follow/list", q -> followList(q, q.meId(), q.meId()));
        r.on("app/finger/follow/list", q -> followList(q, q.p("userId"), q.viewerId("currId")));
        r.on("m/attention/fans/list", q -> fansList(q, q.meId(), q.meId()));
        r.on("app/finger/fans/list", q -> fansList(q, q.p("userId"), q.viewerId("currId")));
        r.on("m/attention/check", q -> {
            String me = q.meId();
            for (JsonObject f : Store.filter(q.store.follows, f -> J.eq(f, "to", me))) {
                J.put(f, "checked", true);
            }
            return J.ok();
        });

        r.on("app/finger/hot/search", SocialRoutes::hotSearch);
        r.on("app/finger/search", q -> {
            String viewer = q.viewerId("userId");
            String words = q.p("title", q.p("content", ""));
            record(q, viewer, words);
            String w = words.toLowerCase();
            List<JsonObject> found = Store.newest(Store.filter(q.store.works, x -> Store.isPublic(x)
                    && (lower(x, "title").contains(w) || lower(x, "description").contains(w))), "createTime");
            return J.list(q.store.cards(J.page(found, q.pageNo(), q.pageSize(10)), viewer), found.size());
        });
        r.on("app/finger/hot/author", q -> {
            String viewer = q.viewerId("userId");
            String words = q.p("content");
            List<JsonObject> users;
            if (words == null) {
                users = authors(q, viewer);
            } else {
                record(q, viewer, words);
                String w = words.toLowerCase();
                users = Store.filter(q.store.users, u -> lower(u, "name").contains(w) || w.equals(J.s(u, "loginName")));
            }
            List<JsonObject> page = J.page(users, words == null ? 1 : q.pageNo(), q.pageSize(10));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : page) {
                rows.add(q.store.fansRow(u, viewer, J.l(u, "createTime"), 1));
            }
            return J.list(rows, users.size());
        });
        r.on("app/finger/author/list", q -> {
            String viewer = q.viewerId("userId");
            List<JsonObject> all = authors(q, viewer);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : J.page(all, q.pageNo(), q.pageSize(10))) {
                JsonObject row = q.store.fansRow(u, viewer, J.l(u, "createTime"), 1);
                J.put(row, "name", J.s(u, "name"));
                J.put(row, "headImg", J.s(u, "headImg"));
                J.put(row, "tag", tagNames(q, J.s(u, "tagId")));
                rows.add(row);
            }
            return J.list(rows, all.size());
        });

        r.on("m/collect/dynamicNew/list", q -> {
            String me = q.meId();
            List<JsonObject> feed = feed(q, me);
            if (q.pageNo() == 1) {
                q.store.feedSeen.put(me, Store.now());
            }
            return J.list(J.page(feed, q.pageNo(), q.pageSize(20)), feed.size());
        });
        r.on("m/collect/dynamic/new", q -> {
            String me = q.meId();
            long seen = q.store.feedSeen.getOrDefault(me, 0L);
            int n = Store.filter(feed(q, me), d -> J.l(d, "createTime") > seen).size();
            JsonObject o = J.ok();
            J.put(o, "obj", n);
            return o;
        });
        r.on("m/collect/dynamic/list", q -> {
            String viewer = q.meId();
            String userId = q.p("userId", viewer);
            List<JsonObject> works = q.store.worksOf(userId, userId.equals(viewer));
            return J.list(q.store.cards(J.page(works, q.pageNo(), q.pageSize(20)), viewer), works.size());
        });
        r.on("m/collect/dynamic/settingInfo", q -> J.obj(flags(q.me(), FEED_KEYS)));
        r.on("m/collect/dynamic/setting", q -> setFlags(q, FEED_KEYS));
        r.on("m/push/setting/info", q -> {
            JsonObject o = J.ok();
            o.add("map", flags(q.me(), PUSH_KEYS));
            return o;
        });
        r.on("m/push/setting", q -> setFlags(q, PUSH_KEYS));

        r.on("m/msg/unread/count", q -> {
            String me = q.meId();
            JsonObject counts = new JsonObject();
            J.put(counts, "newMsgCount", Store.filter(notices(q, me), n -> !read(q, me, n)).size());
            J.put(counts, "newFansCount", Store.filter(q.store.follows, f -> J.eq(f, "to", me) && !J.b(f, "checked")).size());
            J.put(counts, "newCommentCount", Store.filter(commentMessages(q, me), c -> !J.b(c, "read")).size());
            J.put(counts, "newCollectCount", Store.filter(actsOnMine(q, q.store.collects, me), c -> !J.b(c, "read")).size());
            J.put(counts, "newUpvoteCount", Store.filter(actsOnMine(q, q.store.upvotes, me), c -> !J.b(c, "read")).size());
            JsonObject o = J.obj(counts);
            o.add("map", counts.deepCopy());
            return o;
        });
        r.on("m/msg/comment/list", q -> {
            String me = q.meId();
            List<JsonObject> all = Store.newest(commentMessages(q, me), "createTime");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : J.page(all, q.pageNo(), q.pageSize(20))) {
                JsonObject w = q.store.work(J.s(c, "fotoId"));
                String cid = J.s(c, "id");
                JsonObject row = new JsonObject();
                J.put(row, "commentId", cid);
                J.put(row, "id", cid);
                J.put(row, "parentId", J.i(c, "parentId", 0));
                J.put(row, "fotoId", J.s(w, "id"));
                J.put(row, "code", J.s(w, "code"));
                J.put(row, "title", J.s(w, "title"));
                J.put(row, "cover", J.s(w, "cover"));
                J.put(row, "commentStatus", J.i(w, "commentStatus", 1));
                J.put(row, "content", J.s(c, "content"));
                J.put(row, "createTime", J.l(c, "createTime"));
                J.put(row, "status", 0);
                J.put(row, "readStatus", J.b(c, "read") ? 1 : 0);
                boolean replied = Store.find(q.store.comments, x -> J.eq(x, "parentId", cid) && J.eq(x, "createUser", me)) != null;
                J.put(row, "replyStatus", replied ? 1 : 0);
                row.add("userInfo", q.store.userInfo(q.store.user(J.s(c, "createUser")), me));
                rows.add(row);
            }
            return J.list(rows, all.size());
        });
        r.on("m/msg/comment/read", q -> markRead(commentMessages(q, q.meId())));
        r.on("m/msg/collect/list", q -> actMessages(q, q.store.collects));
        r.on("m/msg/collect/read", q -> markRead(actsOnMine(q, q.store.collects, q.meId())));
        r.on("m/msg/upvote/list", q -> actMessages(q, q.store.upvotes));
        r.on("m/msg/upvote/read", q -> markRead(actsOnMine(q, q.store.upvotes, q.meId())));
        r.on("m/msg/notice/list", q -> {
            String me = q.meId();
            List<JsonObject> all = Store.newest(notices(q, me), "createTime");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : J.page(all, q.pageNo(), q.pageSize(20))) {
                JsonObject row = n.deepCopy();
                row.remove("userId");
                J.put(row, "msgType", J.i(n, "msgType", 1));
                J.put(row, "readStatus", read(q, me, n) ? 1 : 0);
                rows.add(row);
            }
            return J.list(rows, all.size());
        });
        r.on("m/msg/notice/read", q -> {
            String me = q.meId();
            for (JsonObject n : notices(q, me)) {
                q.store.noticeRead.add(me + ":" + J.s(n, "id"));
            }
            return J.ok();
        });
    }

    private static String lower(JsonObject o, String key) {
        String v = J.s(o, key);
        return v == null ? "" : v.toLowerCase();
    }

    private static JsonObject followList(Req q, String userId, String viewer) {
        if (q.store.user(userId) == null) {
            return J.err(1003, "用户不存在");
        }
        List<JsonObject> all = Store.newest(Store.filter(q.store.follows, f -> J.eq(f, "from", userId)), "time");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : J.page(all, q.pageNo(), q.pageSize(10))) {
            JsonObject u = q.store.user(J.s(f, "to"));
            if (u != null) {
                rows.add(q.store.fansRow(u, viewer, J.l(f, "time"), 1));
            }
        }
        return J.list(rows, all.size());
    }

    private static JsonObject fansList(Req q, String userId, String viewer) {
        if (q.store.user(userId) == null) {
            return J.err(1003, "用户不存在");
        }
        List<JsonObject> all = Store.newest(Store.filter(q.store.follows, f -> J.eq(f, "to", userId)), "time");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : J.page(all, q.pageNo(), q.pageSize(10))) {
            JsonObject u = q.store.user(J.s(f, "from"));
            if (u != null) {
                rows.add(q.store.fansRow(u, viewer, J.l(f, "time"), J.b(f, "checked") ? 1 : 0));
            }
        }
        return J.list(rows, all.size());
    }

    private static void record(Req q, String userId, String words) {
        if (J.empty(words)) {
            return;
        }
        JsonObject s = new JsonObject();
        J.put(s, "userId", userId);
        J.put(s, "words", words.trim());
        J.put(s, "time", Store.now());
        q.store.searches.add(s);
    }

    private static JsonObject hotSearch(Req q) {
        String viewer = q.viewerId("userId");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String w : q.store.hotWords) {
            counts.put(w, 1);
        }
        for (JsonObject s : q.store.searches) {
            counts.merge(J.s(s, "words"), 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<JsonObject> hot = new ArrayList<>();
        for (Map.Entry<String, Integer> e : J.page(ranked, 1, 10)) {
            hot.add(J.map("words", e.getKey()));
        }
        List<JsonObject> history = new ArrayList<>();
        for (JsonObject s : Store.newest(Store.filter(q.store.searches, s -> viewer != null && J.eq(s, "userId", viewer)), "time")) {
            if (history.size() < 10 && Store.find(history, h -> J.eq(h, "words", J.s(s, "words"))) == null) {
                history.add(J.map("words", J.s(s, "words")));
            }
        }
        JsonObject map = new JsonObject();
        map.add("hotWordsList", J.arr(hot));
        map.add("historyList", J.arr(history));
        map.add("hotFotoList", J.arr(q.store.cards(J.page(WorksRoutes.hot(q), 1, 6), viewer)));
        JsonObject o = J.ok();
        o.add("map", map);
        return o;
    }

    /** Verified authors other than the viewer, most fans first. */
    private static List<JsonObject> authors(Req q, String viewer) {
        List<JsonObject> all = Store.filter(q.store.users, u -> J.i(u, "applyStatus", 0) == 2 && !J.eq(u, "id", viewer));
        all.sort(Comparator.comparingInt((JsonObject u) ->
                Store.filter(q.store.follows, f -> J.eq(f, "to", J.s(u, "id"))).size()).reversed());
        return all;
    }

    private static String tagNames(Req q, String tagIds) {
        List<String> names = new ArrayList<>();
        if (tagIds != null) {
            List<JsonObject> tags = J.objects(q.store.dicts.get("app_finger_author_type"));
            for (String id : tagIds.split(",")) {
                JsonObject t = Store.find(tags, x -> J.eq(x, "id", id.trim()));
                if (t != null) {
                    names.add(J.s(t, "name"));
                }
            }
        }
        return String.join(",", names);
    }

    /** What the users I follow did: publish (type 1), collect (2), comment (3), as my switches allow (0 = on). */
    private static List<JsonObject> feed(Req q, String me) {
        JsonObject meUser = q.store.user(me);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : Store.filter(q.store.follows, f -> J.eq(f, "from", me))) {
            String who = J.s(f, "to");
            JsonObject u = q.store.user(who);
            if (J.i(meUser, "createFlag", 0) == 0) {
                for (JsonObject w : q.store.worksOf(who, false)) {
                    out.add(dynamic(q, 1, J.l(w, "createTime"), u, w, me));
                }
            }
            if (J.i(meUser, "collectionFlag", 0) == 0) {
                for (JsonObject c : Store.filter(q.store.collects, c -> J.eq(c, "userId", who))) {
                    addAct(q, out, 2, c, "time", u, me);
                }
            }
            if (J.i(meUser, "commentFlag", 0) == 0) {
                for (JsonObject c : Store.filter(q.store.comments, c -> J.eq(c, "createUser", who))) {
                    addAct(q, out, 3, c, "createTime", u, me);
                }
            }
        }
        return Store.newest(out, "createTime");
    }

    private static void addAct(Req q, List<JsonObject> out, int type, JsonObject act, String timeKey, JsonObject u, String me) {
        JsonObject w = q.store.work(J.s(act, "fotoId"));
        if (w != null && Store.isPublic(w)) {
            JsonObject d = dynamic(q, type, J.l(act, timeKey), u, w, me);
            J.put(d, "content", J.s(act, "content"));
            out.add(d);
        }
    }

    private static JsonObject dynamic(Req q, int type, long time, JsonObject u, JsonObject w, String me) {
        JsonObject d = new JsonObject();
        J.put(d, "type", type);
        J.put(d, "createTime", time);
        d.add("dynamicUser", q.store.userInfo(u, me));
        d.add("foto", q.store.workCard(w, me));
        return d;
    }

    private static JsonObject flags(JsonObject u, String[] keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            J.put(o, k, J.i(u, k, 0));
        }
        return o;
    }

    private static JsonObject setFlags(Req q, String[] keys) {
        JsonObject me = q.me();
        for (String k : keys) {
            if (q.p(k) != null) {
                J.put(me, k, q.i(k, 0));
            }
        }
        return J.ok("保存成功");
    }

    /** Comments on my works and replies to my comments, by others. */
    private static List<JsonObject> commentMessages(Req q, String me) {
        return Store.filter(q.store.comments, c -> {
            JsonObject w = q.store.work(J.s(c, "fotoId"));
            if (w == null || J.eq(c, "createUser", me)) {
                return false;
            }
            String parent = J.s(c, "parentId");
            if (parent == null || "0".equals(parent)) {
                return J.eq(w, "createUser", me);
            }
            return J.eq(q.store.comment(parent), "createUser", me);
        });
    }

    /** Collects or upvotes of my works by others. */
    private static List<JsonObject> actsOnMine(Req q, List<JsonObject> acts, String me) {
        return Store.filter(acts, a -> !J.eq(a, "userId", me) && J.eq(q.store.work(J.s(a, "fotoId")), "createUser", me));
    }

    private static JsonObject actMessages(Req q, List<JsonObject> acts) {
        String me = q.meId();
        List<JsonObject> all = Store.newest(actsOnMine(q, acts, me), "time");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : J.page(all, q.pageNo(), q.pageSize(20))) {
            JsonObject w = q.store.work(J.s(a, "fotoId"));
            JsonObject row = new JsonObject();
            for (String k : new String[]{"code", "title", "description", "cover"}) {
                J.put(row, k, J.s(w, k));
            }
            J.put(row, "fotoId", J.s(w, "id"));
            J.put(row, "createTime", J.l(a, "time"));
            J.put(row, "readStatus", J.b(a, "read") ? 1 : 0);
            row.add("userInfo", q.store.userInfo(q.store.user(J.s(a, "userId")), me));
            rows.add(row);
        }
        return J.list(rows, all.size());
    }

    private static JsonObject markRead(List<JsonObject> rows) {
        for (JsonObject o : rows) {
            J.put(o, "read", true);
        }
        return J.ok();
    }

    private static List<JsonObject> notices(Req q, String me) {
        return Store.filter(q.store.notices, n -> J.s(n, "userId") == null || J.eq(n, "userId", me));
    }

    private static boolean read(Req q, String me, JsonObject notice) {
        return q.store.noticeRead.contains(me + ":" + J.s(notice, "id"));
    }
}
