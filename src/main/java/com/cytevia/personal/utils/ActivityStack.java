/*
 * Keeps a process-wide stack of live BaseActivity instances that callers add to and remove from.
 * It uses that stack to close one activity, or all of them, before ending the process. Lookups by
 * class compare exact runtime classes, so a subclass never matches its parent. The stack is a
 * plain static Stack and has no locking beyond Stack's own synchronized methods.
 */
package com.cytevia.personal.utils;

import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.LogUtils;

import java.util.Stack;

/**
 * Activity管理堆栈
 */
public class ActivityStack {

    /**
     * Public so other code can read the top entry; the most recently pushed activity sits at the
     * highest index.
     */
    public static final Stack<BaseActivity> activityStack;

    static {
        activityStack = new Stack<>();
    }

    /**
     * Activity入栈
     */
    public static void push(BaseActivity activity) {
        activityStack.add(activity);
    }

    /**
     * Activity出栈
     */
    public static void pop(BaseActivity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭某个Activity
     */
    public static void finishActivity(BaseActivity activity) {
        // Skips null and activities already finishing, so a second call does not call finish
        // again.
        if (null != activity && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭特定类名的Activity
     */
    public static void finishActivity(Class<?> cls) {
        // Walks from the top down and stops at the first match, so only the most recently pushed
        // instance of that class is finished.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).getClass().equals(cls)) {
                finishActivity(activityStack.get(i));
                break;
            }
        }
    }

    /**
     * 关闭所有的Activity
     */
    public static void finishAllActivities() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            finishActivity(activityStack.get(i));
        }
        // Entries are removed here rather than left to pop, so the stack is empty once this
        // returns.
        activityStack.clear();
    }

    public static boolean hasActivity(Class<?> cls) {
        for (BaseActivity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 退出当前程序
     */
    public static void exitApp() {
        try {
            finishAllActivities();
            // Ends the process after the activities have been asked to finish; any exception on
            // the way is only logged.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }
}
