/*
 * Opens CollectionActivity for the signed-in user or, through a "userId" extra, for another user.
 * It checks the rows, the activities started from them and the server's collect rows after a
 * cancel. Every open waits for either the adapter or the empty view, because the load finishes in
 * one of those two states. Taps go through Ui helpers, and a pause is needed before a click that
 * follows earlier taps closely.
 */
package com.cytevia.personal.ui.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.ui.works.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    private static CollectionActivity open(Intent intent) {
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_collection);
        // Waiting on either outcome keeps a user with no collections from timing out while waiting
        // for an adapter that never comes.
        Wait.until(() -> rv.getAdapter() != null || activity.findViewById(R.id.ll_no_content).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Own collections; a row opens the work for a result, the author his profile. */
    @Test
    public void ownCollectionsOpenTheWorkAndTheAuthor() {
        SignIn.as("demo", "demo123");
        CollectionActivity activity = open(new Intent());
        RecyclerView rv = activity.findViewById(R.id.rv_collection);
        View row = Ui.row(rv, 0);
        assertEquals("海边日落", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_cancel_collect).getVisibility());

        Ui.tap(row.findViewById(R.id.tv_title));
        // The work opens for a result with request code 302 and "from_collection" set. That is how
        // BrowseActivity's uncollect result, with its "handle_position", returns to this list.
        ShadowActivity.IntentForResult browse = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BrowseActivity.class.getName(), Ui.target(browse.intent));
        assertEquals(302, browse.requestCode);
        assertEquals("w20003", browse.intent.getStringExtra("works_code"));
        assertTrue(browse.intent.getBooleanExtra("from_collection", false));

        Ui.tap(Ui.row(rv, 0).findViewById(R.id.tv_author_name));
        Intent author = Ui.next(activity);
        assertEquals(UserInfoActivity.class.getName(), Ui.target(author));
        assertEquals("10002", author.getStringExtra("userId"));

        // The list is laid out again after the activities started above, before the next click.
        Ui.relayout(rv);
        Ui.pause(); // the app drops taps within 500 ms of the last one
        // tv_go_main finishes this screen with RESULT_OK.
        activity.findViewById(R.id.tv_go_main).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** Cancel a collection after confirming: the server forgets it, the list empties. */
    @Test
    public void cancelCollectionRemovesTheRow() {
        SignIn.as("demo", "demo123");
        CollectionActivity activity = open(new Intent());
        RecyclerView rv = activity.findViewById(R.id.rv_collection);
        // Cancelling asks for confirmation first; nothing is sent until BUTTON_POSITIVE is
        // pressed.
        Ui.tap(Ui.row(rv, 0).findViewById(R.id.tv_cancel_collect));
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        Wait.until(() -> activity.findViewById(R.id.ll_no_content).getVisibility() == View.VISIBLE);
        // After the cancel, no collect row at all remains for user 10001, which is also why the
        // empty view shows.
        assertTrue(StandInServer.store().collects.stream().noneMatch(c -> c.get("userId").getAsString().equals("10001")));
    }

    /** Another user's collections are read-only; a user without collections gets the empty view. */
    @Test
    public void othersCollectionsReadOnlyAndEmptyList() {
        // No one is signed in here. For another user's id the title reads "他的收藏", and rows hide
        // the cancel control.
        CollectionActivity lily = open(new Intent().putExtra("userId", "10002"));
        assertEquals("他的收藏", ((TextView) lily.findViewById(R.id.tv_title)).getText().toString());
        View row = Ui.row(lily.findViewById(R.id.rv_collection), 0);
        assertEquals("西湖春游", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_cancel_collect).getVisibility());

        // User 10003 has no collections, so the empty view is shown instead of rows.
        CollectionActivity tom = open(new Intent().putExtra("userId", "10003"));
        assertEquals(View.VISIBLE, tom.findViewById(R.id.ll_no_content).getVisibility());
    }
}
