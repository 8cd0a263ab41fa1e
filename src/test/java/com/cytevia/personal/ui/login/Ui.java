package com.cytevia.personal.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.ui.about.AboutActivity;
import com.cytevia.personal.ui.login.login.LoginFragment;
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.UiUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Small helpers for the sign-in, user and about tests. */
public final class Ui {
    /**
     * Static helpers only. No instances.
     */
    private Ui() {
    }

    /**
     * Clicks a view as a user would after a pause: the screens drop a click that follows another
     * within half a second (UiUtils.isFastClick), so the last click time is cleared first.
     */
    public static void click(View view) {
        // Resets UiUtils' static last click time through reflection. If that field is renamed,
        // every click fails here with an AssertionError instead of being dropped without notice.
        try {
            Field f = UiUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Runs what the click posted, so callers can assert right after it.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric runs a started animation to its end at the next idle unless frames wait for the
     * clock; the code countdowns (120 s, 180 s) need frames that follow the clock.
     */
    public static void framesFollowClock() {
        // Applies to every later frame in the test, not only to one view.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Sets the text directly, without key events. Text watchers still see the change.
     */
    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * True for any toast shown so far in the test, not only the latest.
     */
    public static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /** The first added fragment of the given class in the manager, or null. */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Only added fragments count, so a dialog that was removed but is still listed gives null.
        // Tests use that to check closing.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * The sign-in chooser as a login-guarded action opens it (LoginHelper.checkAndLogin), over
     * the settings screen, a light host.
     */
    public static ThirdLoginFragment chooser() {
        // The settings screen starts nothing of its own, so the chooser is the only dialog on it.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get();
        LoginHelper.checkAndLogin(host.getSupportFragmentManager());
        idle();
        // Null if checkAndLogin added no chooser.
        return find(host.getSupportFragmentManager(), ThirdLoginFragment.class);
    }

    /** The account sign-in dialog opened from the chooser's account button. */
    public static LoginFragment accountLogin(ThirdLoginFragment chooser) {
        click(chooser.getView().findViewById(R.id.eqx_login));
        // The account dialog goes into the chooser's own manager, not its child manager.
        return find(chooser.getFragmentManager(), LoginFragment.class);
    }
}
