package com.cytevia.personal.ui.picture;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.UiUtils;

import java.lang.reflect.Field;

/**
 * A user's tap: the screens drop taps that come within 500 ms of the last one (a static time
 * that outlives each test), so each tap here starts with that time cleared.
 */
public final class Taps {
    private Taps() {
    }

    public static void tap(View view) {
        // Both static times are cleared by reflection. A renamed or missing field fails the test
        // instead of letting the tap be silently dropped.
        clear(UiUtils.class, "lastClickTime");
        clear(CommonUtils.class, "lastActionTime");
        view.performClick();
        // Idling runs whatever the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on the view's centre through its window (lists that listen to touches). */
    public static void touch(View view) {
        // A second tap within the double-tap time would be read as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Layout comes first; without it the width and height are 0 and the touch lands at the
        // view's corner.
        layout(view);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The centre point: a view at (100, 200) sized 300x80 gives x = 250 and y = 240.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        // UP follows DOWN after 10 ms, so the gesture reads as a tap rather than a long press.
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, x, y, 0);
        // Dispatch goes through the root, so parent lists see the touch as they would from a real
        // finger.
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the window out on a 1080x1920 screen. */
    public static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row view of a list at an adapter position. */
    public static View row(android.support.v7.widget.RecyclerView list, int position) {
        // Scrolling and layout make the row bound. A null holder means the position never got a
        // row.
        list.scrollToPosition(position);
        layout(list);
        android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    private static void clear(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // The fields are static, so the receiver is null; setLong requires a long field.
            field.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
