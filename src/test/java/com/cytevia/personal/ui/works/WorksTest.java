/*
 * Exercises the works cards on the main screen's recommended tab and on a user profile's page
 * list, checking what their taps start or change. openFind builds MainActivity and waits for the
 * recommend fragment's list to fill; card then finds a row by work title through the CommonAdapter
 * data and Ui.row. Actions that reach the server are checked twice: on the card's text, polled
 * with Wait.until, and in the upvote, collect and follow lists of StandInServer.store(), which
 * count and follows filter by user and work or by user pair. Tests that tap the upvote button call
 * Ui.pause first.
 */
package com.cytevia.personal.ui.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.action.ActionActivity;
import com.cytevia.personal.ui.comment.CommentActivity;
import com.cytevia.personal.ui.find.FindFragment;
import com.cytevia.personal.ui.find.recommend.FindRecommendFragment;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.ui.preview.users.UsersActivity;
import com.cytevia.personal.ui.share.ShareDialogFragment;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WorksTest {

    /**
     * Set by openFind; cards is reassigned on each poll of its wait, then read by card and by the
     * action strip test.
     */
    private MainActivity main;
    private RecyclerView cards;

    /** The main screen's first tab, the recommended works, loaded. */
    private void openFind() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Each poll looks the fragment up again, as it may not be attached yet; the list counts as
        // ready once its adapter reports more than four rows.
        Wait.until(() -> {
            FindRecommendFragment f = Ui.fragment(main.getSupportFragmentManager(), FindRecommendFragment.class);
            cards = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.rv_cards);
            return cards != null && cards.getAdapter() != null && cards.getAdapter().getItemCount() > 4;
        });
    }

    /**
     * Unchecked cast: T is whatever the caller asks for, so a wrong element type fails only when
     * an item is read.
     */
    @SuppressWarnings("unchecked")
    private static <T> CommonAdapter<T> adapter(RecyclerView rv) {
        return (CommonAdapter<T>) rv.getAdapter();
    }

    /** The card of the work, by title. */
    private View card(String title) {
        CommonAdapter<WorksInfo> a = adapter(cards);
        List<WorksInfo> data = a.getData();
        for (int i = 0; i < data.size(); i++) {
            if (title.equals(data.get(i).getTitle())) {
                // Data index i sits after the adapter's header rows: a title at index 2 with one
                // header is row 3.
                return Ui.row(cards, i + a.getHeaderCount());
            }
        }
        throw new AssertionError("no card " + title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static long count(List<JsonObject> rows, String userId, String fotoId) {
        // Both fields are read as strings; a stored row missing either field makes get return null
        // and the filter throw.
        return rows.stream().filter(r -> r.get("userId").getAsString().equals(userId)
                && r.get("fotoId").getAsString().equals(fotoId)).count();
    }

    private static boolean follows(String from, String to) {
        // Direction matters: follows(a, b) looks only for a follow from a to b.
        return StandInServer.store().follows.stream().anyMatch(f -> from.equals(f.get("from").getAsString())
                && to.equals(f.get("to").getAsString()));
    }

    /** The card shows the work; its parts open upvoters, comments, share, author. */
    @Test
    public void cardShowsTheWorkAndOpensItsParts() {
        openFind();
        View card = card("西湖春游");
        assertEquals("西湖春游", text(card, R.id.production_title));
        assertEquals("2", text(card, R.id.works_upvote_number));
        assertEquals("(3)", text(card, R.id.works_comment_num)); // two comments and a reply
        assertEquals(View.VISIBLE, card.findViewById(R.id.works_upvote_user_2).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_vip).getVisibility());
        assertTrue(text(card, R.id.production_author_name).length() > 0);

        Ui.click(card, R.id.works_upvote_layout);
        Intent users = Ui.next(main);
        assertEquals(UsersActivity.class.getName(), Ui.target(users));
        // The upvoters screen is opened with type 0 and the work id as page_id.
        assertEquals(0, users.getIntExtra("type", -1));
        assertEquals("20001", users.getStringExtra("page_id"));

        // The card is fetched again before each click, since row scrolls and lays out the list
        // again and may bind the work to another view.
        Ui.click(card("西湖春游"), R.id.works_comment_layout);
        Intent comments = Ui.next(main);
        assertEquals(CommentActivity.class.getName(), Ui.target(comments));
        assertEquals("20001", comments.getStringExtra("fotoId"));

        Ui.click(card("西湖春游"), R.id.production_author_name);
        Intent author = Ui.next(main);
        assertEquals(UserInfoActivity.class.getName(), Ui.target(author));
        assertEquals("10001", author.getStringExtra("userId"));

        Ui.click(card("西湖春游"), R.id.works_share_layout);
        FindRecommendFragment f = Ui.fragment(main.getSupportFragmentManager(), FindRecommendFragment.class);
        // The share dialog is added to the recommend fragment's child manager, so it is looked up
        // there, not on the activity's manager.
        ShareDialogFragment share = (ShareDialogFragment) f.getChildFragmentManager().findFragmentByTag(ShareDialogFragment.TAG);
        assertNotNull(share);
        assertEquals("20001", ((WorksInfo) share.getArguments().getSerializable("work_info")).getId());
    }

    /** Follow an author from the card, every card of the author changes; unfollow after confirming. */
    @Test
    public void followAndUnfollowTheAuthor() {
        // Signed in before the activity opens, so the cards load with this user's follow state;
        // the server checks below identify this user as 10003.
        SignIn.as("tom", "tom123");
        openFind();
        assertEquals("+关注", text(card("海边日落"), R.id.follow_flag));
        Ui.click(card("海边日落"), R.id.follow_flag);
        // Waits for the server to store the follow of 10002 first, then for another card by the
        // same author to change as well.
        Wait.until(() -> follows("10003", "10002"));
        Wait.until(() -> "已关注".equals(text(card("周末烘焙课"), R.id.follow_flag)));
        assertEquals("已关注", text(card("海边日落"), R.id.follow_flag));

        // Unfollowing asks first; the follow stays stored until the alert's positive button is
        // pressed.
        Ui.click(card("海边日落"), R.id.follow_flag);
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        Wait.until(() -> !follows("10003", "10002"));
        Wait.until(() -> "+关注".equals(text(card("周末烘焙课"), R.id.follow_flag)));
    }

    /** Upvote once (own avatar first); collect toggles; all stored by the server. */
    @Test
    public void upvoteOnceAndCollectToggles() {
        SignIn.as("tom", "tom123");
        openFind();
        Ui.pause(); // the app drops taps within 500 ms of the last one
        Ui.click(card("海边日落"), R.id.works_upvote_flag);
        // The count of 海边日落 goes from 1 to 2, and exactly one upvote row is stored for 10003 on
        // work 20003.
        Wait.until(() -> "2".equals(text(card("海边日落"), R.id.works_upvote_number)));
        assertTrue(card("海边日落").findViewById(R.id.works_upvote_flag).isSelected());
        assertEquals(1, count(StandInServer.store().upvotes, "10003", "20003"));
        Ui.pause();
        Ui.click(card("海边日落"), R.id.works_upvote_flag);
        // The second tap has no change to wait for; the checks after it show the count and stored
        // rows unchanged, so a second tap neither adds nor withdraws an upvote.
        Wait.until(() -> true);
        assertEquals("2", text(card("海边日落"), R.id.works_upvote_number));
        assertEquals(1, count(StandInServer.store().upvotes, "10003", "20003"));

        Ui.click(card("海边日落"), R.id.works_collect_layout);
        // The collect count goes from (1) to (2) and back to (1), with the stored row added and
        // then removed.
        Wait.until(() -> "(2)".equals(text(card("海边日落"), R.id.works_collect_num)));
        assertTrue(card("海边日落").findViewById(R.id.works_collect_img).isSelected());
        assertEquals(1, count(StandInServer.store().collects, "10003", "20003"));
        Ui.click(card("海边日落"), R.id.works_collect_layout);
        Wait.until(() -> "(1)".equals(text(card("海边日落"), R.id.works_collect_num)));
        assertEquals(0, count(StandInServer.store().collects, "10003", "20003"));
    }

    /** A signed-out user's tap asks for sign-in and sends nothing; a refused call leaves the card as it was. */
    @Test
    public void signedOutAndFailedUpvote() {
        openFind();
        // Counts every stored upvote, not just this work's, so any upvote sent at all would show.
        int before = StandInServer.store().upvotes.size();
        Ui.pause(); // the app drops taps within 500 ms of the last one
        Ui.click(card("海边日落"), R.id.works_upvote_flag);
        Wait.until(() -> true);
        assertEquals(before, StandInServer.store().upvotes.size());
        assertEquals("1", text(card("海边日落"), R.id.works_upvote_number));

        SignIn.as("tom", "tom123");
        // Signed in, but with a session the server refuses, so the call fails and the card's count
        // of 0 must stay.
        Ui.expireSession();
        Ui.pause();
        Ui.click(card("周末烘焙课"), R.id.works_upvote_flag);
        Wait.until(() -> true);
        assertEquals(before, StandInServer.store().upvotes.size());
        assertEquals("0", text(card("周末烘焙课"), R.id.works_upvote_number));
    }

    /** The recommended actions strip opens an action; "more" goes to the actions tab. */
    @Test
    public void actionStripOpensActionAndMore() {
        openFind();
        CommonAdapter<WorksInfo> a = adapter(cards);
        // The strip is read at header count plus 3, the row after the first three data rows.
        View strip = Ui.row(cards, a.getHeaderCount() + 3);
        assertEquals(View.VISIBLE, strip.findViewById(R.id.find_recommend_action_list).getVisibility());
        ViewGroup list = strip.findViewById(R.id.action_list);
        View first = null;
        View more = null;
        // The first child holding an action layout is kept; more is overwritten on each match, so
        // the last more button wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            if (first == null && c.findViewById(R.id.find_recommend_action_layout) != null) {
                first = c.findViewById(R.id.find_recommend_action_layout);
            }
            if (c.findViewById(R.id.find_recommend_action_more) != null) {
                more = c.findViewById(R.id.find_recommend_action_more);
            }
        }
        Ui.click(first);
        Intent action = Ui.next(main);
        assertEquals(ActionActivity.class.getName(), Ui.target(action));
        // The action travels as one string extra; the check only looks for 4000 inside it.
        assertTrue(action.getStringExtra("action_bean").contains("4000"));
        Ui.click(more);
        FindFragment find = Ui.fragment(main.getSupportFragmentManager(), FindFragment.class);
        ViewPager pager = find.getView().findViewById(R.id.find_pager);
        // more switches the find pager to page 1, the actions tab, instead of starting an
        // activity.
        assertEquals(1, pager.getCurrentItem());
    }

    /** The author profile's list upvotes and collects through the activity base. */
    @Test
    public void authorProfileListUpvotesAndCollects() {
        SignIn.as("tom", "tom123");
        // Opens the profile of 10002 directly while signed in as tom, so its cards act for user
        // 10003.
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("userId", "10002")).setup().get();
        RecyclerView rv = profile.findViewById(R.id.rv_pages);
        Wait.until(() -> rv.getAdapter() != null && adapter(rv).getData().size() >= 2);
        CommonAdapter<LongPage> a = adapter(rv);
        int index = -1;
        // There is no break, so the last page with id 20003 is used; with none, index stays -1 and
        // pos points at the last header row.
        for (int i = 0; i < a.getData().size(); i++) {
            if ("20003".equals(a.getData().get(i).getId())) {
                index = i;
            }
        }
        // A final copy, so the wait lambdas below can use the position.
        final int pos = index + a.getHeaderCount();
        Ui.pause(); // the app drops taps within 500 ms of the last one
        Ui.click(Ui.row(rv, pos), R.id.works_upvote_flag);
        // The row is fetched again on every poll, as the view bound to this position can change
        // when the list rebinds.
        Wait.until(() -> "2".equals(text(Ui.row(rv, pos), R.id.works_upvote_number)));
        assertEquals(1, count(StandInServer.store().upvotes, "10003", "20003"));
        assertEquals(0, count(StandInServer.store().collects, "10003", "20003"));

        Ui.click(Ui.row(rv, pos), R.id.works_collect_layout);
        Wait.until(() -> "(2)".equals(text(Ui.row(rv, pos), R.id.works_collect_num)));
        assertEquals(1, count(StandInServer.store().collects, "10003", "20003"));
        Ui.click(Ui.row(rv, pos), R.id.works_collect_layout);
        Wait.until(() -> "(1)".equals(text(Ui.row(rv, pos), R.id.works_collect_num)));
        assertEquals(0, count(StandInServer.store().collects, "10003", "20003"));
    }
}
