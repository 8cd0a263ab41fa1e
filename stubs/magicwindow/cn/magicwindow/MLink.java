// Stand-in for the Magic Window deep-link router (cn.magicwindow.MLink), which is not served.
// It keeps the callbacks registered by key and routes a link to them itself: the key is the
// link's host (e.g. scheme://zjxKey1?code=abc) or else its first path segment
// (https://host/zjxKey2?userId=1); the query parameters are the callback's map. A link whose key
// has no callback goes to the default callback. A deferred link (the one an install from an app
// store carries) exists only when a test sets it through setDeferredLink; without it checkYYB
// answers onFailed.
package cn.magicwindow;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.YYBCallback;

import java.util.HashMap;
import java.util.Map;

public class MLink {

    private static MLink instance;

    private final Map<String, MLinkCallback> callbacks = new HashMap<>();
    private MLinkCallback defaultCallback;
    private Uri deferredLink;
    private Context context;

    public static synchronized MLink getInstance(Context context) {
        if (instance == null) {
            instance = new MLink();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    /** Test hook: the link an app-store install would carry; null for none. */
    public void setDeferredLink(Uri link) {
        deferredLink = link;
    }

    public void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }

    public void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void router(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        MLinkCallback callback = callbacks.get(uri.getHost());
        if (callback == null && !uri.getPathSegments().isEmpty()) {
            callback = callbacks.get(uri.getPathSegments().get(0));
        }
        if (callback == null) {
            callback = defaultCallback;
        }
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        callback.execute(params, uri, context);
    }

    public void deferredRouter() {
        if (deferredLink != null) {
            Uri link = deferredLink;
            deferredLink = null;
            router(context, link);
        }
    }

    public void checkYYB(Activity activity, YYBCallback callback) {
        if (deferredLink != null) {
            Uri link = deferredLink;
            deferredLink = null;
            router(activity, link);
            callback.onSuccess();
        } else {
            callback.onFailed(activity);
        }
    }
}
