/*
 * Application entry point that sets up process-wide state when the app starts. onCreate first
 * stores the application context and a main-thread Handler in statics that other classes read. It
 * then selects the server environment and configures, in order, image loading, statistics, crash
 * handling, the cache database helper, logging, sessions, push and analytics.
 */
package com.cytevia.personal.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;

import cn.magicwindow.Session;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.ViewTarget;
import com.cytevia.personal.CacheDbHelper;
import com.cytevia.personal.ImageHttpLoader;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.R;
import com.cytevia.personal.utils.CrashHandler;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.PushUtil;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;

import java.io.InputStream;

public class EqxApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    private static Handler mainHandler;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public CacheDbHelper cacheHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Created in onCreate, which runs on the main thread, so the handler posts to the main
        // looper.
        mainHandler = new Handler();
        // 设置服务器类型为正式服
        setServerType(0);
        // Glide keeps its request in a view tag. Giving it a fixed id leaves the view's plain tag
        // free for app code.
        ViewTarget.setTagId(R.id.glide_tag);
        // Routes Glide's URL-to-stream loads through ImageHttpLoader's factory.
        Glide.get(appContext).register(GlideUrl.class, InputStream.class, new ImageHttpLoader.Factory());

        // 百度统计
        StatService.setDebugOn(false);
        StatService.setSessionTimeOut(300);
        CrashHandler.getInstance().init(appContext);

        cacheHelper = new CacheDbHelper(appContext);
        initLogger();

        Session.setAutoSession(this);
        PushUtil.registerPush(appContext);

        // If analytics fails to start, the error is logged instead of aborting onCreate.
        try {
            GrowingIO.startWithConfiguration(this, new Configuration()
                    .useID()
                    .trackAllFragments());
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so that classes in secondary dex files can load.
        MultiDex.install(this); // 开启多dex支持
    }

    /**
     * 设置服务器模式，调试环境还是正式环境
     */
    private void setServerType(int serverType) {
        // 设置服务器型号
        ServerUrls.selectEnvironment(serverType);
        PreferenceUtil.setInt("serverType", serverType);
    }

    private void initLogger() {
        // 初始化日志打印配置
        com.orhanobut.logger.Logger.init("ZJX").methodCount(3).hideThreadInfo().methodOffset(1);
        Logger.logDebug("ZJX", "Logger init");
    }
}
