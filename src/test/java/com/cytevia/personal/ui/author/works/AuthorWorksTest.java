/*
 * Hosts AuthorWorksFragment twice in a PageListsTest.Host screen. The first time is before anyone
 * signs in, and the not-signed-in layout must then be visible. The second time is after SignIn.as,
 * and the works list must fill. The second host and fragment are built only after signing in, so
 * the fragment is created with the signed-in state already in place.
 */
package com.cytevia.personal.ui.author.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.page.PageListsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The author works feed. Nothing in the app adds the fragment, so the test hosts it in a
 * plain screen of the app's kind.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorWorksTest {

    @Test
    public void signedInFeedListsTheWorksAndSignedOutAsksToSignIn() {
        PageListsTest.Host signedOut = Robolectric.buildActivity(PageListsTest.Host.class).setup().get();
        AuthorWorksFragment prompt = new AuthorWorksFragment();
        // commitNow runs the transaction at once, so on the next line getView already returns the
        // fragment's inflated layout.
        signedOut.getSupportFragmentManager().beginTransaction().add(android.R.id.content, prompt).commitNow();
        assertEquals(View.VISIBLE, prompt.getView().findViewById(R.id.ll_not_login).getVisibility());

        SignIn.as("demo", "demo123");
        PageListsTest.Host host = Robolectric.buildActivity(PageListsTest.Host.class).setup().get();
        AuthorWorksFragment feed = new AuthorWorksFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        RecyclerView works = feed.getView().findViewById(R.id.rv_works);
        // The works arrive asynchronously, so this polls until the adapter exists and holds more
        // than one item. The later assertTrue only restates that condition after the sign-in
        // prompt is checked as gone.
        Wait.until(() -> works.getAdapter() != null && works.getAdapter().getItemCount() > 1);
        assertEquals(View.GONE, feed.getView().findViewById(R.id.ll_not_login).getVisibility());
        assertTrue(works.getAdapter().getItemCount() > 1);
    }
}
