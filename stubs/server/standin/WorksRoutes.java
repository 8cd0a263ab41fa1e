/*
 * Stand-in for the app's backend (the real one can't be had): works (create, settings, detail,
 * lists, copy, delete, transfer), upvotes, collects, comments, activities, form records, vote
 * results, themes and styles, banners and the app's start-up settings.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class WorksRoutes {
    /** Keys the server computes; a client's copy of them is not stored. */
    private static final Set<String> COMPUTED = new HashSet<>(Arrays.asList("id", "code", "createUser", "createTime",
            "pv", "userInfo", "upvote", "isUpvote", "upvoteList", "collectNum", "isCollect", "commentNum",
            "showUpvote", "properties"));
    /** Keys where 0 is no valid value: a 0 in a partial update means "not sent". */
    private static final Set<String> ZERO_UNSET = new HashSet<>(Arrays.asList("openStatus", "commentStatus",
            "showStatus", "fontRatio", "applyTime"));

    private WorksRoutes() {
    }

    static void register(StandInServer.Router r) {
        r.on("app/finger/view/version", q -> J.obj(J.str(J.s(q.store.config, "viewVersion"))));
        r.on("app/finger/ver", q -> {
            JsonObject o = J.ok();
            JsonObject v = q.store.config.has("version") ? q.store.config.getAsJsonObject("version") : new JsonObject();
            o.add("map", v.deepCopy());
            return o;
        });
        r.on("app/finger/violation/words", q -> J.obj(J.str(q.store.config.has("violationWords")
                ? J.s(q.store.config, "violationWords") : "")));
        r.on("eqs/banners", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : J.objects(q.store.banners.get(q.p("pageCode", "")))) {
                JsonObject row = b.deepCopy();
                if (row.has("content") && !row.get("content").isJsonPrimitive()) {
                    J.put(row, "content", row.get("content").toString());
                }
                rows.add(row);
            }
            return J.list(rows, rows.size());
        });
        r.on("app/finger/dict/list", q -> {
            List<JsonObject> rows = J.objects(q.store.dicts.get(q.p("dictType", "")));
            return J.list(rows, rows.size());
        });
        r.on("app/style/list", q -> {
            String dictId = q.p("dictId");
            String type = q.p("type");
            List<JsonObject> rows = Store.filter(q.store.styles, s -> (dictId == null || J.eq(s, "classifyId", dictId))
                    && (type == null || J.eq(s, "type", type)));
            return J.list(J.page(rows, q.pageNo(), q.pageSize(50)), rows.size());
        });
        r.on("app/style/detail", q -> {
            JsonObject w = q.store.work(q.p("fotoId"));
            if (w == null) {
                return J.err(1003, "作品不存在");
            }
            JsonObject style = w.has("style") && w.get("style").isJsonObject() ? w.getAsJsonObject("style")
                    : q.store.style(J.s(w, "styleId"));
            return style == null ? J.err(1004, "作品没有模板") : J.obj(style.deepCopy());
        });

        r.on("app/finger/find/list", q -> {
            String viewer = q.viewerId("userId");
            JsonObject map = new JsonObject();
            List<JsonObject> hotList = q.store.cards(J.page(hot(q), 1, 10), viewer);
            map.add("hotList", J.arr(hotList));
            // the app puts the activity strip after the third work: sent only with three works or more
            if (hotList.size() >= 3) {
                map.add("activityList", J.arr(activities(q)));
            }
            JsonObject o = J.ok();
            o.add("map", map);
            return o;
        });
        r.on("app/finger/foto/new", q -> {
            String dict = q.p("dictValue");
            List<JsonObject> rows = Store.newest(Store.filter(q.store.works, w -> Store.isListed(w)
                    && (dict == null || J.eq(w, "dictValue", dict))), "createTime");
            return J.list(q.store.cards(J.page(rows, q.pageNo(), q.pageSize(30)), q.viewerId("userId")), rows.size());
        });
        r.on("app/activity/list", q -> {
            List<JsonObject> rows = activities(q);
            return J.list(J.page(rows, q.pageNo(), q.pageSize(10)), rows.size());
        });
        r.on("app/activity/foto/list", q -> {
            String id = q.p("id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject j : Store.newest(Store.filter(q.store.joins, j -> J.eq(j, "activityId", id)), "time")) {
                JsonObject w = q.store.work(J.s(j, "fotoId"));
                if (w != null && Store.isPublic(w)) {
                    rows.add(w);
                }
            }
            return J.list(q.store.cards(J.page(rows, q.pageNo(), q.pageSize(10)), q.viewerId("userId")), rows.size());
        });
        r.on("m/u/activity/apply", WorksRoutes::joinActivity);
        r.on("m/u/my/foto", q -> {
            String me = q.meId();
            String activityId = q.p("activityId");
            List<JsonObject> mine = q.store.worksOf(me, true);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : J.page(mine, q.pageNo(), q.pageSize(20))) {
                JsonObject j = join(q, activityId, J.s(w, "id"));
                JsonObject row = new JsonObject();
                for (String k : new String[]{"id", "code", "title", "cover"}) {
                    J.put(row, k, J.s(w, k));
                }
                J.put(row, "status", j == null ? 0 : J.i(j, "status", 1));
                rows.add(row);
            }
            JsonObject o = J.list(rows, mine.size());
            J.put(o, "obj", Store.filter(q.store.joins, j -> J.eq(j, "activityId", activityId) && J.eq(j, "userId", me)).size());
            return o;
        });

        r.on("m/foto/my", q -> {
            List<JsonObject> mine = q.store.worksOf(q.meId(), true);
            JsonObject o = J.list(q.store.cards(J.page(mine, q.pageNo(), 10), q.meId()), 0);
            o.add("map", J.map("count", (mine.size() + 9) / 10)); // the client reads it as the page count
            return o;
        });
        r.on("app/finger/user/home", q -> {
            JsonObject u = q.store.user(q.p("userId"));
            if (u == null) {
                return J.err(1003, "用户不存在");
            }
            String viewer = q.viewerId("currId");
            List<JsonObject> works = q.store.worksOf(J.s(u, "id"), J.eq(u, "id", viewer));
            JsonObject o = J.list(q.store.cards(J.page(works, 1, 10), viewer), works.size());
            o.add("obj", q.store.userBean(u, viewer));
            return o;
        });
        r.on("app/finger/user/home/foto", q -> {
            String viewer = q.viewerId("currId");
            List<JsonObject> works = q.store.worksOf(q.p("userId"), J.eq(q.store.user(q.p("userId")), "id", viewer));
            return J.list(q.store.cards(J.page(works, q.pageNo(), q.pageSize(10)), viewer), works.size());
        });
        r.onTail("front/detail/", q -> {
            JsonObject w = q.store.work(q.tail);
            String viewer = q.viewerId("userId");
            if (w == null) {
                return J.err(1003, "作品不存在");
            }
            if (!Store.isPublic(w) && !J.eq(w, "createUser", viewer)) {
                return J.err(1004, "作品未公开");
            }
            J.put(w, "pv", J.i(w, "pv", 0) + 1);
            return J.obj(q.store.workCard(w, viewer));
        });
        r.onTail("m/foto/detail/", q -> {
            String me = q.meId();
            JsonObject w = q.store.work(q.tail);
            if (w == null) {
                w = q.store.work(q.p("code"));
            }
            if (w == null) {
                return J.err(1003, "作品不存在");
            }
            if (!Store.isPublic(w) && !J.eq(w, "createUser", me)) {
                return J.err(1004, "作品未公开");
            }
            return J.obj(q.store.workCard(w, me));
        });
        r.on("m/foto/create", WorksRoutes::create);
        r.on("m/foto/setting", WorksRoutes::setting);
        r.onTail("m/foto/del/", q -> {
            JsonObject w = own(q, q.tail);
            if (w == null) {
                return J.err(1003, "作品不存在");
            }
            q.store.works.remove(w);
            q.store.joins.removeIf(j -> J.eq(j, "fotoId", J.s(w, "id")));
            return J.ok("删除成功");
        });
        r.onTail("m/foto/copy/", q -> {
            JsonObject w = own(q, q.tail);
            if (w == null) {
                return J.err(1003, "作品不存在");
            }
            JsonObject copy = w.deepCopy();
            stamp(q, copy);
            J.put(copy, "recommendStatus", 0);
            q.store.works.add(copy);
            return J.obj(q.store.workCard(copy, q.meId()));
        });
        r.onTail("app/finger/all/count/", q -> {
            JsonObject w = q.store.work(q.tail);
            if (w == null) {
                return J.err(1003, "作品不存在");
            }
            JsonObject card = q.store.workCard(w, q.viewerId("userId"));
            JsonObject counts = new JsonObject();
            for (String k : new String[]{"pv", "upvote", "collectNum", "commentNum"}) {
                counts.add(k, card.get(k));
            }
            J.put(counts, "dataCount", q.store.formRows(J.s(w, "id")).size());
            JsonObject o = J.obj(counts);
            o.add("map", counts.deepCopy());
            return o;
        });
        r.on("m/u/give", q -> {
            JsonObject w = own(q, q.p("fotoId"));
            if (w == null) {
                return J.err(1003, "作品不存在");
            }
            JsonObject to = q.store.account(q.p("loginId"));
            if (to == null) {
                return J.err(1003, "用户不存在");
            }
            if (J.eq(to, "id", q.meId())) {
                return J.err(1001, "不能转赠给自己");
            }
            J.put(w, "createUser", J.s(to, "id"));
            q.store.joins.removeIf(j -> J.eq(j, "fotoId", J.s(w, "id")));
            return J.ok("转赠成功");
        });

        r.onTail("m/upvote/save/", q -> {
            String me = q.meId();
            JsonObject w = q.store.work(q.tail);
            if (w == null) {
                return J.err(1003, "作品不存在");
            }
            String id = J.s(w, "id");
            if (q.store.upvoted(me, id)) {
                return J.err(1001, "已经点过赞了");
            }
            q.store.upvotes.add(act(me, id));
            JsonObject o = J.ok("点赞成功");
            o.add("map", J.map("upvote", Store.filter(q.store.upvotes, u -> J.eq(u, "fotoId", id)).size()));
            return o;
        });
        r.onTail("m/collect/save/", q -> {
            String me = q.meId();
            JsonObject w = q.store.work(q.tail);
            if (w == null) {
                return J.err(1003, "作品不存在");
            }
            if (!q.store.collected(me, J.s(w, "id"))) {
                q.store.collects.add(act(me, J.s(w, "id")));
            }
            return J.ok("收藏成功");
        });
        r.onTail("m/collect/cancel/", q -> {
            String me = q.meId();
            JsonObject w = q.store.work(q.tail);
            String id = w == null ? q.tail : J.s(w, "id");
            q.store.collects.removeIf(c -> J.eq(c, "userId", me) && J.eq(c, "fotoId", id));
            return J.ok("已取消收藏");
        });
        r.on("app/finger/upvote/user", q -> people(q, q.store.upvotes, 10));
        r.on("m/collect/user/list", q -> people(q, q.store.collects, 10));
        r.on("app/finger/collect/list", q -> {
            String viewer = q.viewerId();
            String userId = q.p("userId", viewer);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : Store.newest(Store.filter(q.store.collects, c -> J.eq(c, "userId", userId)), "time")) {
                JsonObject w = q.store.work(J.s(c, "fotoId"));
                if (w != null && (Store.isPublic(w) || J.eq(w, "createUser", viewer))) {
                    rows.add(w);
                }
            }
            return J.list(q.store.cards(J.page(rows, q.pageNo(), q.pageSize(20)), viewer), rows.size());
        });

        r.on("app/finger/comment/list", WorksRoutes::comments);
        r.on("m/comment/save", WorksRoutes::saveComment);
        r.on("m/comment/del", q -> {
            String me = q.meId();
            JsonObject c = q.store.comment(q.p("id"));
            if (c == null) {
                return J.err(1003, "评论不存在");
            }
            if (!J.eq(c, "createUser", me) && !J.eq(q.store.work(J.s(c, "fotoId")), "createUser", me)) {
                return J.err(1004, "无权删除");
            }
            String id = J.s(c, "id");
            q.store.comments.removeIf(x -> x == c || J.eq(x, "parentId", id));
            return J.ok("删除成功");
        });

        r.on("m/form/data/del", WorksRoutes::deleteForms);
        r.onTail("m/form/data/", q -> {
            JsonObject w = own(q, q.tail);
            if (w == null) {
                return J.err(1003, "作品不存在");
            }
            List<JsonObject> rows = q.store.formRows(J.s(w, "id"));
            JsonArray list = new JsonArray();
            list.add(formHeader(w));
            for (JsonObject f : J.page(rows, q.pageNo(), q.pageSize(20))) {
                JsonArray row = new JsonArray();
                row.add(J.s(f, "id"));
                for (JsonElement v : f.getAsJsonArray("values")) {
                    row.add(v.getAsString());
                }
                row.add(String.valueOf(J.l(f, "createTime")));
                list.add(row);
            }
            JsonObject o = J.ok();
            o.add("list", list);
            o.add("map", J.map("count", rows.size()));
            return o;
        });
        // What the work's web page sends when a visitor fills in its form.
        r.onTail("front/form/save/", q -> {
            JsonObject w = q.store.work(q.tail);
            if (w == null) {
                return J.err(1003, "作品不存在");
            }
            JsonArray header = formHeader(w);
            JsonArray values = new JsonArray();
            for (int i = 1; i < header.size() - 1; i++) {
                values.add(q.p(header.get(i).getAsString(), ""));
            }
            JsonObject f = new JsonObject();
            J.put(f, "id", q.store.newId());
            J.put(f, "fotoId", J.s(w, "id"));
            f.add("values", values);
            J.put(f, "createTime", Store.now());
            q.store.forms.add(f);
            return J.ok("提交成功");
        });
        r.onTail("m/foto/vote/data/", WorksRoutes::voteData);
    }

    /** Listed works, recommended ones first, then by views. */
    static List<JsonObject> hot(Req q) {
        List<JsonObject> rows = Store.filter(q.store.works, Store::isListed);
        rows.sort(Comparator.comparingInt((JsonObject w) -> J.i(w, "recommendStatus", 0) == 2 ? 1 : 0)
                .thenComparingInt(w -> J.i(w, "pv", 0)).reversed());
        return rows;
    }

    private static List<JsonObject> activities(Req q) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : Store.newest(q.store.activities, "startTime")) {
            JsonObject row = a.deepCopy();
            J.put(row, "fotoCount", Store.filter(q.store.joins, j -> J.eq(j, "activityId", J.s(a, "id"))).size());
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject join(Req q, String activityId, String fotoId) {
        return Store.find(q.store.joins, j -> J.eq(j, "activityId", activityId) && J.eq(j, "fotoId", fotoId));
    }

    private static JsonObject joinActivity(Req q) {
        String me = q.meId();
        JsonObject a = q.store.activity(q.p("activityId"));
        if (a == null) {
            return J.err(1003, "活动不存在");
        }
        if (J.l(a, "endTime") > 0 && J.l(a, "endTime") < Store.now()) {
            return J.err(1001, "活动已结束");
        }
        String ids = q.p("fotoId");
        if (ids == null) {
            return J.err(1001, "请选择作品");
        }
        for (String id : ids.split(",")) {
            JsonObject w = q.store.work(id.trim());
            if (w == null || !J.eq(w, "createUser", me)) {
                return J.err(1002, "作品不存在");
            }
        }
        // At most 3 works of one user in one activity.
        Set<String> joined = new HashSet<>();
        for (JsonObject j : Store.filter(q.store.joins, j -> J.eq(j, "activityId", J.s(a, "id")) && J.eq(j, "userId", me))) {
            joined.add(J.s(j, "fotoId"));
        }
        for (String id : ids.split(",")) {
            joined.add(J.s(q.store.work(id.trim()), "id"));
        }
        if (joined.size() > 3) {
            return J.err(1004, "最多投稿3个作品");
        }
        for (String id : ids.split(",")) {
            String fotoId = J.s(q.store.work(id.trim()), "id");
            if (join(q, J.s(a, "id"), fotoId) == null) {
                JsonObject j = new JsonObject();
                J.put(j, "activityId", J.s(a, "id"));
                J.put(j, "fotoId", fotoId);
                J.put(j, "userId", me);
                J.put(j, "status", 1);
                J.put(j, "time", Store.now());
                q.store.joins.add(j);
            }
        }
        return J.ok("提交成功");
    }

    /** The session user's own work, or null. */
    private static JsonObject own(Req q, String idOrCode) {
        String me = q.meId();
        JsonObject w = q.store.work(idOrCode);
        return w != null && J.eq(w, "createUser", me) ? w : null;
    }

    private static void stamp(Req q, JsonObject w) {
        String id = q.store.newId();
        J.put(w, "id", id);
        J.put(w, "code", "w" + id);
        J.put(w, "createUser", q.meId());
        J.put(w, "createTime", Store.now());
        J.put(w, "pv", 0);
    }

    private static JsonObject body(Req q) {
        if (q.json != null) {
            return q.json;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : q.params.entrySet()) {
            J.put(o, e.getKey(), e.getValue());
        }
        return o;
    }

    private static JsonObject create(Req q) {
        q.me();
        JsonObject body = body(q);
        JsonObject w = new JsonObject();
        merge(q, w, body);
        stamp(q, w);
        for (String k : new String[]{"openStatus", "commentStatus", "showStatus"}) {
            if (J.i(w, k, 0) <= 0) {
                J.put(w, k, 1);
            }
        }
        if (!w.has("recommendStatus")) {
            J.put(w, "recommendStatus", 0);
        }
        if (J.empty(J.s(w, "title"))) {
            J.put(w, "title", "未命名作品");
        }
        q.store.works.add(w);
        return J.obj(q.store.workCard(w, q.meId()));
    }

    private static JsonObject setting(Req q) {
        JsonObject body = body(q);
        JsonObject w = own(q, J.s(body, "id"));
        if (w == null) {
            return J.err(1003, "作品不存在");
        }
        merge(q, w, body);
        return J.obj(q.store.workCard(w, q.meId()));
    }

    /** Copies the client's fields into the stored work; a styleId brings its style along. */
    private static void merge(Req q, JsonObject w, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (COMPUTED.contains(k) || v.isJsonNull() || (ZERO_UNSET.contains(k) && J.i(body, k, 0) == 0)) {
                continue;
            }
            w.add(k, v.deepCopy());
        }
        if (body.has("recommendStatus") && J.i(body, "recommendStatus", 0) == 1) {
            J.put(w, "applyTime", Store.now());
        }
        String styleId = J.s(body, "styleId");
        if ("-1".equals(styleId)) {
            w.remove("style");
        } else if (styleId != null && !body.has("style") && q.store.style(styleId) != null) {
            w.add("style", q.store.style(styleId).deepCopy());
        }
    }

    private static JsonObject act(String userId, String fotoId) {
        JsonObject a = new JsonObject();
        J.put(a, "userId", userId);
        J.put(a, "fotoId", fotoId);
        J.put(a, "time", Store.now());
        J.put(a, "read", false);
        return a;
    }

    /** Who upvoted / collected the work fotoId. */
    private static JsonObject people(Req q, List<JsonObject> acts, int pageSize) {
        JsonObject w = q.store.work(q.p("fotoId"));
        String id = w == null ? q.p("fotoId") : J.s(w, "id");
        String viewer = q.viewerId("userId");
        List<JsonObject> all = Store.newest(Store.filter(acts, a -> J.eq(a, "fotoId", id)), "time");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : J.page(all, q.pageNo(), q.pageSize(pageSize))) {
            JsonObject u = q.store.user(J.s(a, "userId"));
            if (u != null) {
                rows.add(q.store.fansRow(u, viewer, J.l(a, "time"), 1));
            }
        }
        return J.list(rows, all.size());
    }

    private static long num(JsonObject o, String key) {
        return J.l(o, key);
    }

    private static JsonObject commentRow(Req q, JsonObject c, String viewer) {
        JsonObject row = new JsonObject();
        J.put(row, "id", num(c, "id"));
        J.put(row, "fotoId", J.s(c, "fotoId"));
        J.put(row, "parentId", num(c, "parentId"));
        J.put(row, "content", J.s(c, "content"));
        J.put(row, "createTime", J.l(c, "createTime"));
        J.put(row, "createUser", J.s(c, "createUser"));
        J.put(row, "status", 0);
        row.add("userInfo", q.store.userInfo(q.store.user(J.s(c, "createUser")), viewer));
        return row;
    }

    private static boolean top(JsonObject c) {
        return J.l(c, "parentId") == 0;
    }

    private static Object comments(Req q) {
        JsonObject w = q.store.work(q.p("fotoId"));
        if (w == null) {
            // an error status: the app reads a comment page from every 2xx answer
            return StandInServer.Reply.json(404, J.err(1003, "作品不存在"));
        }
        String viewer = q.viewerId("userId");
        List<JsonObject> all = q.store.commentsOf(J.s(w, "id"));
        List<JsonObject> tops = Store.filter(all, WorksRoutes::top);
        tops.sort(Comparator.comparingLong(c -> J.l(c, "createTime")));
        List<JsonObject> newest = new ArrayList<>(tops);
        java.util.Collections.reverse(newest);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : J.page(newest, q.pageNo(), q.pageSize(20))) {
            JsonObject row = commentRow(q, c, viewer);
            J.put(row, "floorNum", tops.indexOf(c) + 1);
            List<JsonObject> replies = new ArrayList<>();
            String id = J.s(c, "id");
            for (JsonObject x : Store.filter(all, x -> J.eq(x, "parentId", id))) {
                replies.add(commentRow(q, x, viewer));
            }
            replies.sort(Comparator.comparingLong(x -> J.l(x, "createTime")));
            row.add("reply", J.arr(replies));
            rows.add(row);
        }
        return J.list(rows, tops.size());
    }

    private static JsonObject saveComment(Req q) {
        String me = q.meId();
        JsonObject w = q.store.work(q.p("fotoId"));
        if (w == null) {
            return J.err(1003, "作品不存在");
        }
        if (q.p("content") == null) {
            return J.err(1001, "评论内容不能为空");
        }
        if (J.i(w, "commentStatus", 1) == 2) {
            return J.err(1002, "作品已关闭评论");
        }
        long parentId = 0;
        if (q.p("parentId") != null && !"0".equals(q.p("parentId"))) {
            JsonObject parent = q.store.comment(q.p("parentId"));
            if (parent == null) {
                return J.err(1003, "评论不存在");
            }
            parentId = top(parent) ? num(parent, "id") : num(parent, "parentId");
            String pid = String.valueOf(parentId);
            // One reply per comment: the author answers a comment once.
            if (Store.find(q.store.comments, x -> J.eq(x, "parentId", pid) && J.eq(x, "createUser", me)) != null) {
                return J.err(1005, "已经回复过了");
            }
        }
        JsonObject c = new JsonObject();
        J.put(c, "id", q.store.newId());
        J.put(c, "fotoId", J.s(w, "id"));
        J.put(c, "parentId", String.valueOf(parentId));
        J.put(c, "content", q.p("content"));
        J.put(c, "createTime", Store.now());
        J.put(c, "createUser", me);
        J.put(c, "read", false);
        q.store.comments.add(c);
        JsonObject o = J.ok("评论成功");
        o.add("obj", commentRow(q, c, me));
        return o;
    }

    /** Column titles: record id, the form's field names, submit time. */
    private static JsonArray formHeader(JsonObject w) {
        JsonArray header = new JsonArray();
        header.add("id");
        JsonObject form = Store.element(w, 1, "form");
        for (JsonObject item : J.objects(form == null ? null : form.get("list"))) {
            header.add(J.s(item, "name"));
        }
        header.add("提交时间");
        return header;
    }

    private static JsonObject deleteForms(Req q) {
        JsonObject w = own(q, q.p("fotoId"));
        if (w == null) {
            return J.err(1003, "作品不存在");
        }
        Set<String> ids = new HashSet<>(Arrays.asList(q.p("id", "").split(",")));
        q.store.forms.removeIf(f -> J.eq(f, "fotoId", J.s(w, "id")) && ids.contains(J.s(f, "id")));
        return J.ok("删除成功");
    }

    private static JsonObject voteData(Req q) {
        q.me();
        JsonObject w = q.store.work(q.tail);
        JsonObject vote = w == null ? null : Store.element(w, 5, "vote");
        if (vote == null) {
            return J.err(1003, "没有投票");
        }
        JsonObject counts = Store.find(q.store.votes, v -> J.eq(v, "fotoId", J.s(w, "id")));
        List<JsonObject> items = J.objects(vote.get("items"));
        int total = 0;
        int[] n = new int[items.size()];
        for (int i = 0; i < n.length; i++) {
            JsonArray c = counts == null ? null : counts.getAsJsonArray("counts");
            n[i] = c != null && i < c.size() ? c.get(i).getAsInt() : 0;
            total += n[i];
        }
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < n.length; i++) {
            JsonObject row = new JsonObject();
            J.put(row, "_id", i + 1);
            J.put(row, "name", J.s(items.get(i), "name"));
            J.put(row, "imgUrl", J.s(items.get(i), "imgUrl"));
            J.put(row, "voteNum", n[i]);
            J.put(row, "percent", total == 0 ? 0f : Math.round(n[i] * 1000f / total) / 10f);
            J.put(row, "type", "radio");
            J.put(row, "required", 1);
            rows.add(row);
        }
        JsonObject obj = new JsonObject();
        J.put(obj, "title", J.s(vote, "title"));
        J.put(obj, "type", J.i(vote, "type", 0));
        J.put(obj, "beginTime", J.l(w, "createTime"));
        JsonObject setting = vote.has("setting") && vote.get("setting").isJsonObject() ? vote.getAsJsonObject("setting") : null;
        J.put(obj, "endTime", J.l(setting, "endTime"));
        JsonObject o = J.list(rows, total);
        o.add("obj", obj);
        return o;
    }
}
