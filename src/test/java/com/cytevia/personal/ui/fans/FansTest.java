/*
 * Drives the fans screen under Robolectric against the StandInServer store. It signs in as demo,
 * opens FansActivity with the from_message extra, finds the row for user 10003, taps its follow
 * label, and checks both the stored follow records and the redrawn row. Pressing back is expected
 * to set checked on every follow aimed at 10001, so the test waits for those records before it
 * ends.
 */
package com.cytevia.personal.ui.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.Fans;
import com.cytevia.personal.ui.find.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FansTest {
    /** The fans list from a message marks new fans, follows one back, and back marks them seen. */
    @Test
    public void fansListFollowsBackAndMarksSeen() {
        SignIn.as("demo", "demo123");
        Intent intent = new Intent().putExtra("from_message", true);
        FansActivity activity = Robolectric.buildActivity(FansActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_fans);
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        CommonAdapter<?> adapter = (CommonAdapter<?>) rv.getAdapter();
        // Holds the data index of fan 10003; it stays -1 if no such fan was returned.
        int tom = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if ("10003".equals(((Fans) adapter.getData().get(i)).getUserInfo().getId())) {
                tom = i;
            }
        }
        // Adapter positions count header rows first, so the data index is shifted by
        // getHeaderCount(); with one header, data index 2 is row 3.
        View row = Screens.row(rv, adapter.getHeaderCount() + tom);
        assertEquals("汤姆", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The read-status marker shows while this fan has not yet been seen.
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_read_status).getVisibility());
        TextView follow = row.findViewById(R.id.tv_follow);
        assertEquals("+关注", follow.getText().toString());

        Screens.tap(follow);
        Wait.until(() -> StandInServer.store().follows.stream().anyMatch(f -> "10001".equals(f.get("from").getAsString())
                && "10003".equals(f.get("to").getAsString())));
        // The position is copied into a final local because the lambda below cannot capture tom,
        // which the loop reassigns.
        final int at = adapter.getHeaderCount() + tom;
        Wait.until(() -> "互相关注".equals(((TextView) Screens.row(rv, at).findViewById(R.id.tv_follow)).getText().toString()));

        // Leaving the screen is what marks the fans as seen; the wait checks that every follow
        // aimed at 10001 now has checked set.
        activity.onBackPressed();
        Wait.until(() -> StandInServer.store().follows.stream()
                .filter(f -> "10001".equals(f.get("to").getAsString())).allMatch(f -> f.get("checked").getAsBoolean()));
    }
}
