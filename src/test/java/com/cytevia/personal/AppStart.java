/*
 * Prints the URL from StandInServer, starts the app's launcher activity under Robolectric, then
 * follows the activities it starts, one screen at a time. For each screen it prints the visible
 * non-empty texts, waits for the next started intent and builds that activity from it. It stops
 * after five screens, when Wait.until gives up, or when the intent names no component.
 */
package com.cytevia.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytevia.personal.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The program's start, as the README's start command runs it: the stand-in server, then the app
 * in Robolectric from its launcher, printing each screen it reaches and the text it shows.
 * (Not a test: its name keeps it out of the test run.)
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        System.out.println("stand-in server: " + StandInServer.url());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // At most five screens are printed.
        for (int screens = 0; screens < 5 && activity != null; screens++) {
            final Activity current = activity;
            print(current);
            try {
                // Peeks rather than takes, so the intent stays queued for getNextStartedActivity
                // below; an AssertionError from Wait.until ends the walk quietly.
                Wait.until(() -> shadowOf(current).peekNextStartedActivity() != null);
            } catch (AssertionError timedOut) {
                break;
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            // An implicit intent has no class to build, so it is printed and the walk ends.
            if (next.getComponent() == null) {
                System.out.println("screen: " + current.getClass().getSimpleName() + " asks for " + next);
                break;
            }
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            Wait.until(() -> true);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component class that is not on the test classpath fails the run.
            throw new AssertionError(e);
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getSimpleName() + " shows " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are gathered depth-first in child order, and only each view's own visibility is
        // checked on the way down.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
