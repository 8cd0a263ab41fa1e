/*
 * Sets up the app's HTTP stack: one lazily built OkHttpClient is shared by every Retrofit
 * instance, by file downloads and by ImageHttpLoader. Its SessionInterceptor sends each request
 * through redirect and carries the session cookie in both directions. Retrofit instances are
 * cached by base URL, and each factory call reads ServerUrls.apiHost again, so a changed host gets
 * its own instance while services created earlier keep the old one. Retrofit callbacks and
 * download results both reach the main thread through one Handler. A download streams the body to
 * a file on an OkHttp worker thread, then reports either the File or a failure.
 */
package com.cytevia.personal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.utils.SessionUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit services. Every service answers {@code Call<JSONObject>} and uses the API
 * host of the selected environment ({@link ServerUrls#apiHost}); all factory names give the same
 * service. The client keeps the server's JSESSIONID cookie in {@link SessionUtils} and sends it
 * back. With the Java system property {@code server.url} set (e.g. http://127.0.0.1:8080/),
 * requests for the ServerUrls hosts go to that server instead, path and query kept.
 */
public class ApiFactory {

    /**
     * For each download that was given a callback, exactly one of the two methods runs, always on
     * the main thread (see deliver).
     */
    public interface DownloadCallback {
        void onSuccess(File file);

        void onFail();
    }

    /**
     * Holds one Retrofit per base URL string; it is only read or written inside the synchronized
     * retrofit method.
     */
    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();
    /**
     * Built on first use by getClient, then shared by every request in the app, so the interceptor
     * applies to all of them.
     */
    private static OkHttpClient client;
    /**
     * Bound to the main Looper; it runs Retrofit callbacks and download results on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads calling this for the first time cannot build two clients
     * with separate interceptors.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new SessionInterceptor())
                    .build();
        }
        return client;
    }

    /**
     * Returns the cached Retrofit for baseUrl or builds one. Retrofit.Builder.baseUrl throws
     * IllegalArgumentException when the URL's path does not end in "/", and in that case nothing
     * is cached.
     */
    private static synchronized Retrofit retrofit(String baseUrl) {
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(new JsonConverterFactory())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Retrofit would otherwise call back on its own executor; posting here
                            // lets ResponseCallback subclasses touch views directly.
                            MAIN.post(command);
                        }
                    })
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public static <T> T create(Class<T> service) {
        // The host is read on every call, so services created after ServerUrls.apiHost changes use
        // the new host, and services created earlier keep the old one.
        return retrofit(ServerUrls.apiHost).create(service);
    }

    /**
     * This method and every other factory name below it delegate to create, so they all share the
     * same client and base URL.
     */
    public static <T> T get(Class<T> service) {
        return create(service);
    }

    public static <T> T createApi(Class<T> service) {
        return create(service);
    }

    public static <T> T createBannerApi(Class<T> service) {
        return create(service);
    }

    public static <T> T createSecondary(Class<T> service) {
        return create(service);
    }

    public static <T> T createPlain(Class<T> service) {
        return create(service);
    }

    public static <T> T createService(Class<T> service) {
        return create(service);
    }

    public static <T> T getService(Class<T> service) {
        return create(service);
    }

    public static <T> T findService(Class<T> service) {
        return create(service);
    }

    public static <T> T createRegisterService(Class<T> service) {
        return create(service);
    }

    /**
     * Downloads url into dir/fileName; the callback runs on the main thread.
     */
    public static void download(String url, final String dir, final String fileName, final DownloadCallback callback) {
        // enqueue runs the call on OkHttp's dispatcher threads, so neither callback below is on
        // the main thread; deliver moves the result there.
        getClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.logException(e);
                // A network error or a cancelled call reports onFail.
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // This stays null unless the whole body was written and the file closed, so a
                // non-2xx status, a missing body or an IOException all end in onFail.
                File file = null;
                // try-with-resources closes the body on every path, which releases the connection
                // even when the copy fails.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        File folder = new File(dir);
                        if (!folder.exists()) {
                            // If the folder cannot be created, new FileOutputStream throws
                            // FileNotFoundException, an IOException, and the catch below turns it
                            // into onFail.
                            folder.mkdirs();
                        }
                        File target = new File(folder, fileName);
                        // FileOutputStream truncates an existing file with that name, so a
                        // repeated download replaces it.
                        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        }
                        // This is reached only after the inner try has closed both streams, so an
                        // error on close also leaves file null.
                        file = target;
                    }
                } catch (IOException e) {
                    LogUtils.logException(e);
                }
                deliver(callback, file);
            }
        });
    }

    public static void downloadFile(String url, String dir, String fileName, DownloadCallback callback) {
        download(url, dir, fileName, callback);
    }

    /**
     * A null callback is ignored. Otherwise the result is posted so that onSuccess or onFail runs
     * on the main thread.
     */
    private static void deliver(final DownloadCallback callback, final File file) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (file != null) {
                    callback.onSuccess(file);
                } else {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * The URL a request for one of the app's hosts really goes to (changed only when the
     * {@code server.url} property is set).
     */
    public static HttpUrl redirect(HttpUrl url) {
        // The property is read on each request, so setting or clearing it at runtime affects the
        // next request.
        String server = System.getProperty("server.url");
        // An empty property, or one that HttpUrl.parse cannot read (it returns null), leaves every
        // URL unchanged.
        HttpUrl target = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        if (target == null || !isServerHost(url.host())) {
            return url;
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    private static boolean isServerHost(String host) {
        String[] urls = {ServerUrls.staticHost, ServerUrls.apiHost, ServerUrls.dataHost, ServerUrls.mobileHost,
                ServerUrls.zjxHost, "http://" + ServerUrls.lpageHost, ServerUrls.lpHost, ServerUrls.resourceHost,
                ServerUrls.shareBaseUrl, ServerUrls.apkUrl, ServerUrls.passportHost, ServerUrls.searchHost};
        for (String u : urls) {
            // Null entries, and strings that HttpUrl.parse rejects (null result), never match.
            HttpUrl parsed = u == null ? null : HttpUrl.parse(u);
            if (parsed != null && parsed.host().equals(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the stored session cookie, stores the one the server sets, and applies server.url.
     */
    private static class SessionInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The redirect is applied first, so the request that is sent, and response.request()
            // below, both carry the final URL.
            Request.Builder builder = request.newBuilder().url(redirect(request.url()));
            String sessionId = SessionUtils.getSessionId();
            // A Cookie header set by the caller is kept as it is; the stored session is added only
            // when there is none.
            if (!TextUtils.isEmpty(sessionId) && request.header("Cookie") == null) {
                builder.header("Cookie", "JSESSIONID=" + sessionId);
            }
            Response response = chain.proceed(builder.build());
            // The cookies are parsed against the URL actually contacted, so Cookie.parseAll drops
            // any Set-Cookie whose domain does not match that host.
            List<Cookie> cookies = Cookie.parseAll(response.request().url(), response.headers());
            for (Cookie cookie : cookies) {
                // An empty JSESSIONID value is ignored, so a cleared cookie does not overwrite the
                // stored id. If several match, the last one wins.
                if ("JSESSIONID".equals(cookie.name()) && !TextUtils.isEmpty(cookie.value())) {
                    SessionUtils.saveSessionId(cookie.value());
                    SessionUtils.saveCookieDomain(cookie.domain());
                }
            }
            return response;
        }
    }

    /**
     * Reads every answer as a JSONObject; request bodies are okhttp RequestBody already.
     */
    private static class JsonConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != JSONObject.class) {
                // null tells Retrofit this factory cannot convert the type. There is no other
                // factory, so creating a service method with any other return type fails.
                return null;
            }
            return new Converter<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody value) throws IOException {
                    try {
                        // string() reads the whole body into memory before parsing.
                        return new JSONObject(value.string());
                    } catch (org.json.JSONException e) {
                        // Wrapped as an IOException so that Retrofit reports a malformed body
                        // through the callback's onFailure rather than crashing.
                        throw new IOException(e);
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
