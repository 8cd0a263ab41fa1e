package com.cytevia.personal.ui.find;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.main.MainActivity;

import org.robolectric.Robolectric;

/** Test helper of the discover, author and message tests: the main screen, its fragments, taps. */
public final class Screens {
    /**
     * Static helpers only.
     */
    private Screens() {
    }

    /** The main screen as the splash starts it, with the first server answers in. */
    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Wait.until(() -> true);
        return main;
    }

    /**
     * The first fragment of the class with its view made, searched through the nested fragment
     * managers; waits for server answers (the discover tabs come from one) until it is there.
     */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The fragment may not exist until a server answer builds it, and it must have its view
        // made too.
        Wait.until(() -> {
            T f = find(activity.getSupportFragmentManager(), type);
            return f != null && f.getView() != null;
        });
        // Looked up again because the wait condition cannot hand its result out.
        return find(activity.getSupportFragmentManager(), type);
    }

    /**
     * Depth first through nested managers. A parent is matched before its children and list order
     * decides ties. Returns null when nothing matches.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Null slots and fragments not added are never searched into.
            if (f != null && f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** The row view at the adapter position, after scrolling it into view. */
    public static View row(RecyclerView rv, int adapterPosition) {
        // scrollToPosition only asks for the scroll; the layout passes below bind the holder.
        rv.scrollToPosition(adapterPosition);
        relayout(rv);
        // Measures exactly at the current size, so the bounds do not change.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(adapterPosition);
        // Null when the position is out of range or was not laid out.
        if (holder == null) {
            throw new AssertionError("no row at " + adapterPosition);
        }
        return holder.itemView;
    }

    /** Lets the window lay out what changed. */
    public static void relayout(View view) {
        // Layout is requested on the root so the whole window lays out again; idling the main
        // looper runs that pass.
        view.getRootView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on the view's centre, sent through its window as a touch screen would. */
    public static void tap(View view) {
        // Lays out first so the view's position and size are current.
        relayout(view);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The centre on screen: a view at (100, 200) sized 80 x 40 gives (140, 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        // Up follows down by 10 ms at the same point, so it reads as a tap.
        MotionEvent up = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0);
        // Sent from the root, so the usual hit testing decides which view gets the touch.
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // Runs anything the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the screen asked for, as an intent (null when none). */
    public static Intent next(Activity activity) {
        // Takes the intent off the shadow's queue, so the next call gives the following one, or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Null when there is no intent or it names no component.
     */
    public static String target(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
