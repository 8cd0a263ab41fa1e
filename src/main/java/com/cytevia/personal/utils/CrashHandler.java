/*
 * Installs itself as the default uncaught-exception handler and remembers the previous handler. On
 * a crash it shows a toast from a helper thread, logs the throwable and saves the draft if an edit
 * screen is on top. It then waits three seconds and exits through ActivityStack. init must run
 * before any crash, because the handling path uses the context it stores.
 */
package com.cytevia.personal.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.R;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.ui.edit.EditActivity;
import com.cytevia.personal.ui.preview.PreviewHtmlUtils;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 应用奔溃时捕获Exception
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static CrashHandler instance = new CrashHandler();

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {

    }

    /**
     * 获取CrashHandler实例, 单例模式
     *
     * @return the crash handler
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // 获取系统默认的异常处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 这个是最关键的函数，当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法
     * thread为出现未捕获异常的线程，ex为未捕获的异常，
     * 有了这个ex，我们就可以得到异常信息。
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, and only then is the previous
        // handler used. Otherwise, or when no previous handler exists, the app exits.
        if (!handleException(ex) && defaultHandler != null) {

            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Gives the toast thread time to display before the process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Logger.logException("CrashHandler", "error : ", e);
            }

            ActivityStack.exitApp();
        }
    }

    /**
     * 自定义错误处理
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // 使用Toast来显示异常信息
        new Thread() {

            @Override
            public void run() {
                // The toast is shown from a fresh thread that prepares and runs its own looper,
                // because the crashing thread cannot be relied on to show it.
                Looper.prepare();
                VdsAgent.showToast(Toast.makeText(context, R.string.program_crash,
                        Toast.LENGTH_LONG));
                Looper.loop();
            }
        }.start();

        // 记录异常并获取栈顶Activity
        LogUtils.printStackTrace(ex);
        // Runs before returning, so the draft is written before the process exits.
        fetchTopActivity(context);
        return true;
    }

    private void fetchTopActivity(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Reads the top activity of the front task through ActivityManager to decide whether the
        // edit screen was showing.
        ActivityManager.RunningTaskInfo top = activityManager.getRunningTasks(1).get(0);
        ComponentName topActivity = top.topActivity;
        // 崩溃时在编辑作品：把存草稿的作品写入 crash.txt，下次启动由 MainActivity 提示恢复现场
        if (EditActivity.class.getName().equals(topActivity.getClassName())) {
            // The instance is taken from the top of ActivityStack; a null draft writes nothing.
            LongPage page = ((EditActivity) ActivityStack.activityStack.peek()).getDraftPage();
            if (page != null) {
                PreviewHtmlUtils.writeFile(JsonUtils.toJson(page), StoragePaths.appDir + "/crash.txt");
            }
        }
    }
}
