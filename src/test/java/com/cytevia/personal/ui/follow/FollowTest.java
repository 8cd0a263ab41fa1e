/*
 * Covers FollowActivity's list, unfollow and refollow, the retry after a failed load, and the
 * empty state. Results are checked in the StandInServer follows store through follows. The list
 * test signs in as demo; the retry test opens the screen before signing in, so the first load
 * fails; the empty test signs in as official, whose list comes back empty.
 */
package com.cytevia.personal.ui.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.FollowBean;
import com.cytevia.personal.ui.find.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    /**
     * True when any stored record goes from the first id to the second; only the from and to
     * fields are compared.
     */
    private static boolean follows(String from, String to) {
        return StandInServer.store().follows.stream().anyMatch(f -> from.equals(f.get("from").getAsString()) && to.equals(f.get("to").getAsString()));
    }

    /** The followed users, newest first; unfollow asks first, then follow again. */
    @Test
    public void followListUnfollowsAfterConfirmAndFollowsAgain() {
        SignIn.as("demo", "demo123");
        FollowActivity activity = Robolectric.buildActivity(FollowActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.follow_rv);
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        CommonAdapter<?> adapter = (CommonAdapter<?>) rv.getAdapter();
        // demo follows exactly two users, with 10000 listed before 10002.
        assertEquals(2, adapter.getData().size());
        assertEquals("10000", ((FollowBean.ListBean) adapter.getData().get(0)).getToUserId());
        assertEquals("10002", ((FollowBean.ListBean) adapter.getData().get(1)).getToUserId());
        // Data index 1, user 10002, shifted past the header rows.
        View row = Screens.row(rv, adapter.getHeaderCount() + 1);
        TextView tag = row.findViewById(R.id.follow_author_follow_tag);
        assertEquals("互相关注", tag.getText().toString());

        tag.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The record still exists while the dialog is open, so tapping the tag alone does not
        // unfollow.
        assertTrue(follows("10001", "10002"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the positive button removes the record; the row's label then goes back to +关注.
        Wait.until(() -> !follows("10001", "10002"));
        Wait.until(() -> "+关注".equals(((TextView) Screens.row(rv, adapter.getHeaderCount() + 1)
                .findViewById(R.id.follow_author_follow_tag)).getText().toString()));

        // The row is looked up again because the adapter may have rebound its views after the
        // change.
        Screens.row(rv, adapter.getHeaderCount() + 1).findViewById(R.id.follow_author_follow_tag).performClick();
        Wait.until(() -> follows("10001", "10002"));
    }

    /** A failed first load shows the retry view; after signing in the retry loads the list. */
    @Test
    public void failedLoadShowsRetryView() {
        // Nobody is signed in yet, so the first load fails and the retry view appears.
        FollowActivity activity = Robolectric.buildActivity(FollowActivity.class).setup().get();
        View retry = activity.findViewById(R.id.follow_no_network);
        Wait.until(() -> retry.getVisibility() == View.VISIBLE);
        SignIn.as("demo", "demo123");
        retry.performClick();
        RecyclerView rv = activity.findViewById(R.id.follow_rv);
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** An empty follow list shows the empty view; "look around" closes with result 1002. */
    @Test
    public void emptyListOffersLookAround() {
        SignIn.as("official", "official123");
        FollowActivity activity = Robolectric.buildActivity(FollowActivity.class).setup().get();
        View empty = activity.findViewById(R.id.follow_empty);
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.follow_look_around).performClick();
        // Look around finishes the screen with result code 1002.
        assertEquals(1002, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
