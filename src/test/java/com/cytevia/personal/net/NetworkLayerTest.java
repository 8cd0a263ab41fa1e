package com.cytevia.personal.net;

import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.fans.FansActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's callback base (ResponseCallback) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /** A screen closed before its answer comes is told nothing. */
    @Test
    public void aClosedScreenGetsNoAnswer() {
        SignIn.as("demo", "demo123");
        // The screen is only created, so its list request is still out when it is destroyed.
        ActivityController<FansActivity> closed = Robolectric.buildActivity(FansActivity.class, new Intent()).create();
        RecyclerView gone = closed.get().findViewById(R.id.rv_fans);
        closed.destroy(); // before the answer to the list it asked for
        // This waits for every call to end and for the main looper to handle its answer.
        Wait.forAnswers();
        // No adapter means the answer never reached the destroyed screen.
        assertNull(gone.getAdapter());
    }
}
