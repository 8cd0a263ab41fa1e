/*
 * Detects the soft keyboard by comparing the window's visible frame with the screen height on
 * every global layout pass of the given view. It reports each change of the computed keyboard
 * height to the listener.
 */
package com.cytevia.personal.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘弹出和隐藏监听
 */

public class KeyboardObserver {

    public interface KeyboardListener {
        /**
         * 键盘弹出或隐藏时触发回调
         *
         * @param kbHeight 键盘高度
         * @param kbShow   键盘是否弹出
         */
        void onKeyboardChanged(int kbHeight, boolean kbShow);
    }

    /**
     * @param view     链接键盘弹出和隐藏的控件
     * @param listener 监听器
     */
    public static void observeKeyboardChange(final View view, final KeyboardListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Starts at -1 so the first layout pass always reports.
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                view.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.bottom - rect.top;
                int currentHeight = DensityUtils.getScreenHeight(UiUtils.getAppContext());
                // The keyboard height is the part of the screen not covered by the visible frame
                // or the status bar; e.g. a 2000 px screen, 1100 px visible and a 60 px status bar
                // give 840.
                int kbHeight = currentHeight - visibleHeight - DensityUtils.getStatusBarHeight(UiUtils.getAppContext());
                // Reports only when the computed height changes.
                if (lastHeight != kbHeight) {
                    // Counts as shown when the visible area is at most 80% of the screen; 1100 of
                    // 2000 is 55%, so shown.
                    boolean kbShow = (double) visibleHeight / (double) currentHeight > 0.8 ? false : true;
                    listener.onKeyboardChanged(kbHeight, kbShow);
                }
                lastHeight = kbHeight;
            }
        });
    }

}
