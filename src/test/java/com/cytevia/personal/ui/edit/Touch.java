package com.cytevia.personal.ui.edit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Taps and drags as a finger does, through the window's touch dispatch (the row lists listen to
 * touches, not clicks), and resets the app's static state that outlives a test. Tests using it run
 * on a tall screen (@Config(qualifiers = "w400dp-h2000dp")) so the rows fit.
 */
public final class Touch {
    private Touch() {
    }

    /** The view of row `adapterRow` (header = row 0) of the list, laid out. */
    public static View row(RecyclerView list, int adapterRow) {
        // Runs pending layout first: findViewHolderForAdapterPosition finds only laid-out rows and
        // gives null for the rest, including rows below the screen, which the tall test screen
        // prevents.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(adapterRow);
        if (holder == null) {
            throw new AssertionError("no row " + adapterRow);
        }
        return holder.itemView;
    }

    /** Drags row `adapterRow` by its handle `handleId` down by `rows` row heights and lets go. */
    public static void drag(Activity activity, RecyclerView list, int adapterRow, int handleId, int rows) {
        View row = row(list, adapterRow);
        View handle = row.findViewById(handleId);
        int[] at = new int[2];
        handle.getLocationOnScreen(at);
        // The handle's centre in screen coordinates, which the events sent to the decor view use
        // as they stand.
        float x = at[0] + handle.getWidth() / 2f;
        float y = at[1] + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves go in quarter-row steps, 20 ms apart on the idled clock, and end half a row past
        // the target: with rows = 2 and 100 px rows, 10 moves of 25 px take the finger 250 px
        // down.
        float step = row.getHeight() / 4f;
        for (int i = 1; i <= rows * 4 + 2; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
            // Each move's animations and scrolls run before the next move is sent.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        // Lifts at the last move's point; the following second of idling lets the drop settle.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + (rows * 4 + 2) * step, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Lets the app's 500 ms double-click guard (on the shadowed clock) pass. */
    public static void later() {
        // 600 ms clears the 500 ms guard on the shadowed clock.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        try {
            // The guard's last-click time is static: a click of an earlier test, on its own fake
            // clock, would block the clicks of this one.
            java.lang.reflect.Field last = com.cytevia.personal.utils.UiUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
            // A second static guard, reset the same way; a renamed field fails here with an
            // AssertionError.
            last = com.cytevia.personal.utils.CommonUtils.class.getDeclaredField("lastActionTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a button of the latest alert dialog (its handler runs on the main looper). */
    public static void press(int which) {
        // Support and framework alert dialogs have separate getButton methods; `which` is a
        // DialogInterface.BUTTON_* constant.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.Button button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view past the double-click guard. */
    public static void click(View view) {
        // Every click passes the guard first, so back-to-back clicks in one test all get through.
        later();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the child `childId` of row `adapterRow` (0: the row itself, away from its children's centres). */
    public static void tap(Activity activity, RecyclerView list, int adapterRow, int childId) {
        // Past the double-tap timeout of the list's gesture detector: two quick taps would be a
        // double tap, which clicks nothing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
        View child = childId == 0 ? row(list, adapterRow) : row(list, adapterRow).findViewById(childId);
        int[] at = new int[2];
        child.getLocationOnScreen(at);
        float x = at[0] + child.getWidth() / 2f;
        float y = at[1] + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up 10 ms after down at the same point, so it reads as a tap, not a move.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small JPEG in the device's photo folder, as a picked photo. */
    public static java.io.File photo() {
        try {
            // The file provider keeps the storage root it saw first for the whole JVM; each test
            // has its own.
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
            // Likewise the uploader keeps the preferences (with the upload token) of the first
            // test's application; the token is the stand-in server's of that test.
            com.cytevia.personal.utils.QiniuUploader.prefs = null;
            java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
            dir.mkdirs();
            // A fresh temporary name on each call, so photos from earlier calls are kept.
            java.io.File file = java.io.File.createTempFile("photo", ".jpg", dir);
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file;
        } catch (java.io.IOException | ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
