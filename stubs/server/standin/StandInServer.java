/*
 * Stand-in for the app's backend (the real one can't be had): a small HTTP server on 127.0.0.1
 * at a free port, holding its data in memory, seeded from stubs/server/seed.json (system property
 * server.seed). start() sets the system property server.url, which makes the app's HTTP client
 * send every request for the app's hosts here, path and query kept; routes go by path only.
 * Answers are the backend's JSON {code, msg, obj, list, map}; the session is the JSESSIONID
 * cookie. Run alone: java standin.StandInServer (prints the URL and keeps running).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One endpoint: answers a JsonObject (sent as JSON, HTTP 200) or a Reply. */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON (or non-200) answer. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonObject o) {
            return new Reply(status, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String html) {
            return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Exact paths, then path prefixes whose rest becomes Req.tail ("m/upvote/save/" + id). */
    static final class Router {
        final Map<String, Route> exact = new LinkedHashMap<>();
        final Map<String, Route> prefix = new LinkedHashMap<>();

        void on(String path, Route route) {
            exact.put(path, route);
        }

        void onTail(String pathPrefix, Route route) {
            prefix.put(pathPrefix, route);
        }

        Object dispatch(Req r) throws Exception {
            Route route = exact.get(r.path);
            if (route == null) {
                for (Map.Entry<String, Route> e : prefix.entrySet()) {
                    if (r.path.startsWith(e.getKey()) && r.path.length() > e.getKey().length()) {
                        r.tail = r.path.substring(e.getKey().length());
                        route = e.getValue();
                        break;
                    }
                }
            }
            return route == null ? MediaRoutes.file(r) : route.handle(r);
        }
    }

    private static HttpServer server;
    private static ExecutorService executor;
    private static String url;
    private static volatile Store store;
    private static final Router ROUTER = new Router();

    static {
        AccountRoutes.register(ROUTER);
        SocialRoutes.register(ROUTER);
        WorksRoutes.register(ROUTER);
        MediaRoutes.register(ROUTER);
        FontRoutes.register(ROUTER);
    }

    private StandInServer() {
    }

    /**
     * Starts the server once per JVM (later calls return the same URL), sets the system property
     * server.url and returns it, e.g. http://127.0.0.1:40123/.
     */
    public static synchronized String start() {
        if (server != null) {
            return url;
        }
        try {
            store = new Store(seedFile());
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.createContext("/", StandInServer::handle);
            executor = Executors.newCachedThreadPool(runnable -> {
                Thread t = new Thread(runnable, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.start();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("server.url", url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            url = null;
            System.clearProperty("server.url");
        }
    }

    /** The running server's URL, or null. */
    public static synchronized String url() {
        return url;
    }

    /** Test hook: drops all changes and sessions, seeding the data again. */
    public static synchronized void reset() {
        try {
            store = new Store(seedFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Test hook: the data the server holds now. */
    public static Store store() {
        return store;
    }

    /** Test hook: the last phone code issued for the phone (no SMS can be sent), or null. */
    public static String lastCode(String phone) {
        Store s = store;
        synchronized (StandInServer.class) {
            return s == null ? null : s.lastCode(phone);
        }
    }

    static File seedFile() {
        return new File(System.getProperty("server.seed", "stubs/server/seed.json"));
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    // ---- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        Req r = null;
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            r = new Req(ex.getRequestMethod(), path, session(ex.getRequestHeaders().getFirst("Cookie")), store);
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            readBody(ex, r);
            Object out;
            synchronized (StandInServer.class) {
                try {
                    out = ROUTER.dispatch(r);
                } catch (Req.NotLoggedIn e) {
                    out = Reply.json(401, J.err(401, "请先登录"));
                }
            }
            reply = out instanceof Reply ? (Reply) out : Reply.json(200, (JsonObject) out);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, J.err(500, "server error: " + e));
        }
        if (Boolean.getBoolean("server.log")) {
            System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status + " "
                    + (reply.type.startsWith("application/json") ? new String(reply.body, StandardCharsets.UTF_8) : reply.type));
        }
        if (r != null) {
            reply.headers.putAll(r.replyHeaders);
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head ? -1 : reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(reply.body);
            }
        }
    }

    private static String session(String cookie) {
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].trim().equalsIgnoreCase("JSESSIONID")) {
                return kv[1].trim();
            }
        }
        return null;
    }

    static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static void readBody(HttpExchange ex, Req r) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            Multipart.parse(body, type, r);
        } else if (type.contains("x-www-form-urlencoded")) {
            parseForm(text, r.params);
        } else if (type.contains("json") || text.trim().startsWith("{")) {
            try {
                r.json = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                r.json = null;
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
