package com.cytevia.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.FileProvider;

import com.bumptech.glide.request.target.ViewTarget;
import com.cytevia.personal.app.EqxApplication;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.QiniuUploader;
import com.cytevia.personal.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import standin.StandInServer;

/**
 * The app's own Application, with the stand-in server started and its data reset for each test.
 * Robolectric makes a new Application for every test in one process, while the app keeps some
 * state in static fields made for the first one (preferences, upload tokens, the signed-in user, the event bus,
 * the cache, the tap guards, Glide's view tag, which Glide lets be set only once): each test starts them afresh,
 * as a new process of the app would.
 */
public class TestApplication extends EqxApplication {
    /**
     * This is false only while the first Application of the process is being made. Its statics are
     * still fresh then, so both reset blocks are skipped.
     */
    private static boolean started;

    @Override
    public void onCreate() {
        // The server is started and reset before super.onCreate, so the app's start jobs already
        // reach it.
        StandInServer.start();
        StandInServer.reset();
        set(ViewTarget.class, "tagId", null);
        set(ViewTarget.class, "isTagUsedAtLeastOnce", Boolean.FALSE);
        // Glide's tag is cleared for every Application; the statics below are reset only from the
        // second one on.
        if (started) {
            // The preferences are bound again through this Application. The old objects belong to
            // the previous one.
            SharedPreferences prefs = getSharedPreferences("comm_preference", Context.MODE_PRIVATE);
            set(PreferenceUtil.class, "prefs", prefs);
            set(PreferenceUtil.class, "editor", prefs.edit());
            set(QiniuUploader.class, "prefs", null);
            set(UserSession.class, "currentUser", null);
            set(EventBus.class, "defaultInstance", null);
            set(UiUtils.class, "shortToast", null);
            set(UiUtils.class, "longToast", null);
            // Clock-based tap guards: Robolectric's clock starts again with each test.
            set(UiUtils.class, "lastClickTime", 0L);
            set(CommonUtils.class, "lastActionTime", 0L);
            // ButterKnife turns clicks back on by a message that an ended test's looper never ran.
            set(DebouncingOnClickListener.class, "enabled", true);
        }
        // This call sits between the two reset blocks. The statics above are reset before the
        // app's start code runs, the caches below after it.
        super.onCreate();
        if (started) {
            set(CacheDatabase.class, "instance", create(CacheDatabase.class));
            set(CacheManager.class, "instance", create(CacheManager.class));
            ((Map<?, ?>) get(DiskCache.class, "instances")).clear();
            // The file provider keeps the storage root of the first test; each test has its own.
            ((Map<?, ?>) get(FileProvider.class, "sCache")).clear();
        }
        // The flag is set last, so the first onCreate skips both reset blocks.
        started = true;
    }

    private static Object create(Class<?> type) {
        try {
            // A no-argument constructor is needed; setAccessible allows a private one.
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object get(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // Only static fields can be read: the null receiver reads the class's own field.
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // A misspelled field name fails the test with an AssertionError.
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
