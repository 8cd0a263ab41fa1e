/*
 * Static helpers that work Robolectric-hosted screens as a person would and read the results. Most
 * of them end by idling the main looper, so posted work, dialogs and fragment transactions have
 * settled before the caller asserts. row and tap depend on relayout to give views real sizes and
 * positions in a 1080 by 1920 window. press and next read Robolectric's record of shown dialogs
 * and started intents, fragment walks nested fragment managers, and expireSession replaces the
 * saved session id.
 */
package com.cytevia.personal.ui.works;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytevia.personal.utils.SessionUtils;

/** Test helper of the works, preview, share, browse, comment, collection, action and form tests. */
public final class Ui {
    /**
     * No instances; every member is static.
     */
    private Ui() {
    }

    /** Lays the window out at phone size and runs what is posted. */
    public static void relayout(View view) {
        // Measures from the root so every view in the window gets a size; an unmeasured view is
        // zero by zero, and tap would aim at its corner.
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Layout and scrolling post work to the main looper; running it here lets the list create
        // its holders before row looks them up.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at the adapter position, after scrolling it into view. */
    public static View row(RecyclerView rv, int adapterPosition) {
        // Scroll first, then lay out again, so the RecyclerView binds that position to a holder on
        // screen.
        rv.scrollToPosition(adapterPosition);
        relayout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(adapterPosition);
        if (holder == null) {
            // Not laid out on screen (a list inside a pager or a long header): the row as the
            // adapter binds it, with the click listeners its binding sets.
            RecyclerView.Adapter adapter = rv.getAdapter();
            // The holder made here is never attached to the list, so its view has no parent list
            // for tap to find.
            holder = adapter.createViewHolder(rv, adapter.getItemViewType(adapterPosition));
            adapter.bindViewHolder(holder, adapterPosition);
        }
        return holder.itemView;
    }

    /** A finger tap on the view's centre, sent through its window as a touch screen would. */
    public static void tap(View view) {
        relayout(view);
        // Sent to the nearest list holding the view (item taps are read by its touch listeners),
        // else to the window.
        View root = view.getRootView();
        // Walks up the parents; the first RecyclerView ancestor becomes the target, so a button
        // inside a row is tapped through its list rather than the window.
        for (android.view.ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof RecyclerView) {
                root = (View) p;
                break;
            }
        }
        int[] at = new int[2];
        int[] base = new int[2];
        view.getLocationOnScreen(at);
        // base stays {0, 0} when the window root is the target, leaving the coordinates as screen
        // ones.
        if (root != view.getRootView()) {
            root.getLocationOnScreen(base);
        }
        // Centre point: a view at (100, 300) that is 200 by 80 is tapped at (200, 340).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        // The up follows the down by 10 ms at the same point, so the pair reads as a tap, not a
        // drag or a long press.
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, x, y, 0);
        // Screen coordinates as raw ones, the list's own as x and y.
        down.offsetLocation(-base[0], -base[1]);
        up.offsetLocation(-base[0], -base[1]);
        // With the list at (0, 200) on screen, a tap at (540, 340) reaches the list as (540, 140),
        // while the raw coordinates stay 540 and 340.
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        // Both events came from obtain, so they go back to the pool once dispatched.
        down.recycle();
        up.recycle();
        idle();
    }

    /**
     * Presses the button (DialogInterface.BUTTON_POSITIVE ...) of the latest alert still showing; a
     * loading dialog shown after it is passed over.
     */
    public static void press(int button) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Goes from the newest shown dialog back; dialogs since dismissed are passed over by the
        // isShowing checks.
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            // The support AlertDialog and the framework one are separate classes, each with its
            // own getButton, so both are tried.
            if (d.isShowing() && d instanceof android.support.v7.app.AlertDialog) {
                ((android.support.v7.app.AlertDialog) d).getButton(button).performClick();
                idle();
                return;
            }
            if (d.isShowing() && d instanceof android.app.AlertDialog) {
                ((android.app.AlertDialog) d).getButton(button).performClick();
                idle();
                return;
            }
        }
        // Reached when no shown dialog is a showing alert, including when none was shown at all.
        throw new AssertionError("no alert showing");
    }

    /** Waits out the app's 500 ms guard against quick repeated taps. */
    public static void pause() {
        try {
            // A real sleep with 50 ms to spare over the guard, so each call adds about half a
            // second to the test.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            // An interruption fails the test rather than going on while the guard may still be
            // active.
            throw new AssertionError(e);
        }
    }

    /** Clicks the view and lets the click's debounce and posted work run. */
    public static void click(View v) {
        // performClick calls the click listener directly with no touch events, so touch listeners
        // never see it; tap is for those.
        v.performClick();
        idle();
    }

    /** Clicks the view with the id inside the row. */
    public static void click(View row, int id) {
        View v = row.findViewById(id);
        // A missing id fails here with its number, instead of as a null pointer later.
        if (v == null) {
            throw new AssertionError("no view " + id);
        }
        v.performClick();
        idle();
    }

    public static Intent next(Activity activity) {
        // Removes and returns the oldest started intent not yet read, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String target(Intent intent) {
        // Null for a null intent or one with no explicit component, so comparing with a class name
        // fails as an assertion instead of throwing.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The first fragment of the class, searched through the nested fragment managers. */
    public static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        // Depth first: each fragment is checked before its children, and a match inside an earlier
        // fragment wins over later siblings.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Null entries are skipped, and only added fragments have their child managers
            // searched.
            if (f != null && f.isAdded()) {
                T inner = fragment(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Makes the signed-in session unknown to the server: its user calls are then refused (401). */
    public static void expireSession() {
        SessionUtils.saveSessionId("expired");
    }
}
