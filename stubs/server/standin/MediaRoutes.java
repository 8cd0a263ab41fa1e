/*
 * Stand-in for the app's backend (the real one can't be had): picture and audio libraries, the
 * user's uploaded files, audio search, fonts, upload tokens and file records, the storage
 * service's form upload (POST / or /upload with token, key, file) and the files it serves back
 * (GET /<key>), the preview template page, work web pages and placeholder images for seeded paths.
 */
package standin;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.imageio.ImageIO;

final class MediaRoutes {
    private MediaRoutes() {
    }

    static void register(StandInServer.Router r) {
        r.onTail("app/finger/category/", q -> {
            List<JsonObject> rows = J.objects(q.store.categories.get(q.tail));
            return J.list(rows, rows.size());
        });
        r.on("app/finger/audio/list", q -> {
            List<JsonObject> rows;
            if (q.p("topicId") != null) {
                rows = Store.filter(q.store.files, f -> J.s(f, "userId") == null && J.eq(f, "topicId", q.p("topicId")));
            } else if (q.p("id") != null) {
                rows = Store.filter(q.store.files, f -> J.s(f, "userId") == null && J.eq(f, "categoryId", q.p("id")));
            } else if ("0".equals(q.p("bizType"))) {
                JsonObject u = q.user();
                String fileType = q.p("fileType", "2");
                rows = u == null ? new ArrayList<>() : Store.newest(Store.filter(q.store.files, f ->
                        J.eq(f, "userId", J.s(u, "id")) && J.eq(f, "fileType", fileType)), "createTime");
            } else {
                rows = Store.filter(q.store.files, f -> J.s(f, "userId") == null && J.eq(f, "fileType", q.p("fileType", "2")));
            }
            return files(q, rows, 20);
        });
        r.on("m/app/file/userList", MediaRoutes::userFiles);
        r.on("m/base/file/userList", MediaRoutes::userFiles);
        r.on("m/base/file/sysList", q -> {
            String bizType = q.p("bizType");
            return files(q, Store.filter(q.store.files, f -> J.s(f, "userId") == null && J.eq(f, "fileType", q.p("fileType", "1"))
                    && (bizType == null || "-100".equals(bizType) || J.eq(f, "bizType", bizType)
                    // the library's preview pages through its category, passing the category id
                    || J.eq(f, "categoryId", bizType))), 48);
        });
        r.on("search/mall", q -> {
            String k = q.p("keyword", "").toLowerCase(Locale.ROOT);
            return files(q, Store.filter(q.store.files, f -> J.s(f, "userId") == null
                    && (J.eq(f, "fileType", "2") || J.eq(f, "fileType", "4"))
                    && (text(f, "name").contains(k) || text(f, "artistName").contains(k))), 20);
        });
        r.on("app/finger/font/list", q -> J.list(J.page(q.store.fonts, q.pageNo(), q.pageSize(100)), q.store.fonts.size()));
        r.on("m/app/file/uptokens", q -> {
            String token = token(q.p("type", "image"));
            q.store.tokens.add(token);
            JsonObject map = new JsonObject();
            J.put(map, "expire", 3600);
            J.put(map, "token", token);
            JsonObject o = J.ok();
            J.put(o, "map", map.toString()); // the client reads "map" as a JSON string
            return o;
        });
        r.on("m/app/file/info/save", q -> {
            if (q.p("path") == null) {
                return J.err(1001, "缺少文件");
            }
            JsonObject f = new JsonObject();
            J.put(f, "id", q.store.newId());
            String name = q.p("name", q.p("path"));
            J.put(f, "name", name);
            J.put(f, "extName", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
            J.put(f, "fileType", q.i("fileType", 1));
            J.put(f, "bizType", q.i("bizType", 0));
            J.put(f, "path", q.p("path"));
            J.put(f, "tmbPath", q.p("tmbPath", q.p("path")));
            J.put(f, "size", q.p("size", "0"));
            J.put(f, "sort", 0);
            J.put(f, "status", 1);
            J.put(f, "createTime", Store.now());
            JsonObject u = q.user();
            if (u != null) {
                J.put(f, "userId", J.s(u, "id"));
            }
            q.store.files.add(f);
            return J.obj(row(f));
        });
        r.on("", MediaRoutes::upload);
        r.on("upload", MediaRoutes::upload);
    }

    private static String text(JsonObject o, String key) {
        String v = J.s(o, key);
        return v == null ? "" : v.toLowerCase(Locale.ROOT);
    }

    private static JsonObject row(JsonObject f) {
        JsonObject o = f.deepCopy();
        o.remove("userId");
        J.put(o, "authedPath", J.s(f, "path"));
        if (!o.has("tmbPath")) {
            J.put(o, "tmbPath", J.s(f, "path"));
        }
        return o;
    }

    private static JsonObject files(Req q, List<JsonObject> all, int pageSize) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : J.page(all, q.pageNo(), q.pageSize(pageSize))) {
            rows.add(row(f));
        }
        return J.list(rows, all.size());
    }

    private static JsonObject userFiles(Req q) {
        String me = q.meId();
        String fileType = q.p("fileType", "1");
        return files(q, Store.newest(Store.filter(q.store.files, f -> J.eq(f, "userId", me) && J.eq(f, "fileType", fileType)),
                "createTime"), 48);
    }

    /** A token in the storage service's shape (access key : sign : policy), which its SDK parses. */
    private static String token(String type) {
        JsonObject policy = new JsonObject();
        J.put(policy, "scope", "standin-" + type);
        J.put(policy, "deadline", System.currentTimeMillis() / 1000 + 3600);
        J.put(policy, "returnBody", "{\"key\":\"$(key)\",\"hash\":\"$(etag)\",\"name\":\"$(fname)\",\"size\":$(fsize)}");
        Base64.Encoder b64 = Base64.getUrlEncoder();
        return "standin:" + b64.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8)) + ":"
                + b64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Object upload(Req q) {
        if (!"POST".equals(q.method)) {
            return StandInServer.Reply.html("<html><body>stand-in server</body></html>");
        }
        Req.Upload file = q.files.get("file");
        StandInServer.Reply reply;
        // Only checks that the token was issued here. The storage service also checks the token's
        // signature, deadline and scope. No issued token is ever removed, so a token is accepted
        // here long after its deadline.
        if (q.p("token") == null || !q.store.tokens.contains(q.p("token"))) {
            reply = StandInServer.Reply.json(401, J.map("error", "bad token"));
        } else if (file == null) {
            reply = StandInServer.Reply.json(400, J.map("error", "file is missing"));
        } else {
            // This is a lowercase hex SHA-1, not the etag format the storage service returns, so
            // "hash" differs from the service's. The key also differs when none is given, because
            // the service then keys the file by its etag.
            String hash = sha1(file.bytes);
            String key = q.p("key", hash);
            q.store.blobs.put(key, file.bytes);
            q.store.blobTypes.put(key, file.contentType);
            JsonObject o = new JsonObject();
            J.put(o, "key", key);
            J.put(o, "hash", hash);
            J.put(o, "name", file.fileName);
            J.put(o, "size", file.bytes.length);
            reply = StandInServer.Reply.json(200, o);
        }
        reply.headers.put("X-Reqid", UUID.randomUUID().toString());
        return reply;
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files and pages for paths no route serves

    static Object file(Req q) throws IOException {
        String path = q.path;
        byte[] blob = q.store.blobs.get(path);
        if (blob != null) {
            return new StandInServer.Reply(200, q.store.blobTypes.getOrDefault(path, type(path)), blob);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.matches("mobile_.*\\.html")) {
            // The template the app also bundles as its fallback (res/raw/preview_tpl.html).
            File tpl = new File(q.store.dir, "../../src/main/res/raw/preview_tpl.html");
            return tpl.isFile() ? new StandInServer.Reply(200, "text/html;charset=UTF-8", Files.readAllBytes(tpl.toPath()))
                    : StandInServer.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>preview</title></head>"
                    + "<body><div id=\"app\"></div></body></html>");
        }
        if (path.startsWith("s/")) {
            return page(q, name);
        }
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        switch (ext) {
            case "png": case "jpg": case "jpeg": case "gif": case "webp": case "bmp":
                return new StandInServer.Reply(200, "image/png", image(path));
            case "html": case "htm": case "php":
                return StandInServer.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                        + "</title></head><body><h3>" + name + "</h3></body></html>");
            case "ttf": case "otf": case "woff": case "woff2": case "mp3": case "m4a": case "aac": case "wav":
            case "mp4": case "apk":
                return new StandInServer.Reply(200, type(path), filler(path, 2048));
            default:
                return StandInServer.Reply.json(404, J.err(404, "no such path: " + path));
        }
    }

    private static String type(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return p.endsWith(".png") ? "image/png" : "image/jpeg";
        }
        if (p.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (p.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    /** A plain one-colour image, its colour taken from the path. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x404040 | (path.hashCode() & 0xBFBFBF));
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Stand-in bytes for a seeded font, audio or video path (the real files can't be had). */
    private static byte[] filler(String path, int size) {
        byte[] b = new byte[size];
        byte[] seed = path.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < size; i++) {
            b[i] = seed.length == 0 ? 0 : seed[i % seed.length];
        }
        return b;
    }

    /** The web page of a work (zjxHost + code): title, texts, images, audio, and ZJX.commentList(). */
    private static Object page(Req q, String code) {
        JsonObject w = q.store.work(code);
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        if (w == null || !Store.isPublic(w)) {
            sb.append(code).append("</title></head><body><h3>").append(esc(code)).append("</h3></body></html>");
            return StandInServer.Reply.html(sb.toString());
        }
        sb.append(esc(J.s(w, "title"))).append("</title><script>var ZJX={commentList:function(){}};</script></head><body>");
        sb.append("<h2>").append(esc(J.s(w, "title"))).append("</h2>");
        for (JsonObject item : J.objects(w.get("element"))) {
            for (JsonObject e : J.objects(item.get("elements"))) {
                JsonObject p = e.has("properties") && e.get("properties").isJsonObject() ? e.getAsJsonObject("properties") : null;
                if (J.s(p, "content") != null) {
                    sb.append("<p>").append(esc(J.s(p, "content"))).append("</p>");
                }
                if (J.s(p, "imgSrc") != null) {
                    sb.append("<img src=\"/").append(esc(J.s(p, "imgSrc"))).append("\">");
                }
            }
        }
        JsonObject audio = w.has("audio") && w.get("audio").isJsonObject() ? w.getAsJsonObject("audio") : null;
        if (J.s(audio, "url") != null) {
            sb.append("<audio src=\"/").append(esc(J.s(audio, "url"))).append("\"></audio>");
        }
        return StandInServer.Reply.html(sb.append("</body></html>").toString());
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
