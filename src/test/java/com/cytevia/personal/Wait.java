package com.cytevia.personal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ConcurrentModificationException;
import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: server answers arrive on other threads. */
public final class Wait {
    private Wait() {
    }

    /** A condition that reads the stand-in's data while its thread changes it is read again. */
    private static boolean holds(Callable<Boolean> condition) throws Exception {
        try {
            return condition.call();
        } catch (ConcurrentModificationException e) {
            // The condition counts as not yet holding, so the loop checks it again.
            return false;
        }
    }

    /** Until every call of the app's HTTP client has ended and the main thread has handled its answer. */
    public static void forAnswers() {
        // Queued calls must also be zero: a call still queued has not started yet.
        until(() -> com.cytevia.personal.ApiFactory.getClient().dispatcher().runningCallsCount() == 0
                && com.cytevia.personal.ApiFactory.getClient().dispatcher().queuedCallsCount() == 0);
        // The answers that the HTTP threads posted to the main looper are run afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void until(Callable<Boolean> condition) {
        // The ten-second limit is measured by the wall clock, not by Robolectric's clock.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!holds(condition)) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                // Each round moves Robolectric's clock by 100 ms, so delayed posts run. The real
                // 20 ms sleep then lets the other threads progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        } catch (RuntimeException | AssertionError e) {
            // Runtime failures pass through unwrapped; only checked exceptions from the condition
            // are wrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
