/*
 * Each test opens ActionActivity with the SPRING action and drives its info, join and works tabs
 * through clicks. It then checks both the screen and the rows the server keeps in
 * StandInServer.store(), such as upvotes, collects, comments and joins. Tests that need a user
 * sign in first. The user id "10001" and the work id "20006" (the action's code without the "w")
 * are what the stored rows carry. Wait.until polls until asynchronous answers have reached the
 * views.
 */
package com.cytevia.personal.ui.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.action.info.ActionInfoFragment;
import com.cytevia.personal.ui.action.join.ActionJoinApi;
import com.cytevia.personal.ui.action.join.ActionJoinFragment;
import com.cytevia.personal.ui.action.works.ActionWorksFragment;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.works.Ui;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActionTest {

    /**
     * endTime lies far ahead, so the action is open and the join button shows. Tests close it by
     * replacing endTime with 1704900000000, which is 55,200,000 ms after startTime and already
     * past.
     */
    private static final String SPRING = "{\"id\":40001,\"code\":\"w20006\",\"title\":\"春日摄影大赛\",\"img\":\"img/act/40001.jpg\","
            + "\"tag\":\"摄影\",\"startTime\":1704844800000,\"endTime\":4102444800000}";

    /**
     * The action arrives as JSON in "action_bean", with its work code in "action_code".
     */
    private static ActionActivity open(String bean, String code) {
        Intent intent = new Intent().putExtra("action_bean", bean).putExtra("action_code", code);
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class, intent).setup().get();
        Ui.idle();
        return activity;
    }

    /**
     * Counts the rows that match both the user and the work, so a duplicate upvote would show as
     * 2.
     */
    private static long count(java.util.List<JsonObject> rows, String userId, String fotoId) {
        return rows.stream().filter(r -> r.get("userId").getAsString().equals(userId)
                && r.get("fotoId").getAsString().equals(fotoId)).count();
    }

    /** Info and works tabs; the join button only inside the action's time. */
    @Test
    public void tabsAndJoinButton() {
        ActionActivity activity = open(SPRING, "w20006");
        ViewPager pager = activity.findViewById(R.id.action_pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_join_btn).getVisibility());
        Ui.click(activity.findViewById(R.id.action_works_layout));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.action_works_title).isSelected());
        Ui.click(activity.findViewById(R.id.action_info_layout));
        assertEquals(0, pager.getCurrentItem());

        // The action is the same but its end is now past, so the join button is gone.
        ActionActivity over = open(SPRING.replace("4102444800000", "1704900000000"), "w20006");
        assertEquals(View.GONE, over.findViewById(R.id.action_join_btn).getVisibility());
    }

    /** The info tab's upvote (once), collect toggle and comment, stored by the server. */
    @Test
    public void infoTabUpvotesCollectsAndComments() {
        SignIn.as("demo", "demo123");
        ActionActivity activity = open(SPRING, "w20006");
        ActionInfoFragment info = activity.getInfoFragment();
        View root = info.getView();
        TextView upvote = root.findViewById(R.id.upvote_num);
        android.webkit.WebView web = root.findViewById(R.id.browse_webview);
        // The info tab has finished loading once the web view shows the action's page with
        // "?hideTopbar".
        Wait.until(() -> String.valueOf(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()).endsWith("w20006?hideTopbar"));
        assertEquals("点赞 0", upvote.getText().toString());

        Ui.click(upvote);
        Wait.until(() -> upvote.isSelected());
        assertEquals("点赞 1", upvote.getText().toString());
        // A second upvote click must not add a row or change the label: the server keeps one row
        // and the count stays at 1.
        Ui.click(upvote);
        Wait.until(() -> true);
        assertEquals(1, count(StandInServer.store().upvotes, "10001", "20006"));
        assertEquals("点赞 1", upvote.getText().toString());

        TextView collect = root.findViewById(R.id.collect_num);
        Ui.click(collect);
        Wait.until(() -> collect.isSelected());
        assertEquals(1, count(StandInServer.store().collects, "10001", "20006"));
        // Collect toggles: the second click deletes the server row and clears the selected state.
        Ui.click(collect);
        Wait.until(() -> !collect.isSelected());
        assertEquals(0, count(StandInServer.store().collects, "10001", "20006"));

        // The comment editor is opened first; the text is then typed and sent.
        Ui.click(root.findViewById(R.id.comment_edit));
        ((EditText) root.findViewById(R.id.edit_comment)).setText("报名了");
        Ui.click(root.findViewById(R.id.comment_send));
        TextView comments = root.findViewById(R.id.comment_num);
        Wait.until(() -> "评论 1".equals(comments.getText().toString()));
        assertTrue(StandInServer.store().comments.stream().anyMatch(c -> "报名了".equals(c.get("content").getAsString())
                && "20006".equals(c.get("fotoId").getAsString())));
    }

    /** Join with own works, at most 3 per action; the server stores the joins. */
    @Test
    public void joinsAtMostTheAllowedWorks() throws Exception {
        // Two copies of work 20004 are added under new ids and titles, so the signed-in user has
        // at least four works to list.
        for (String id : new String[]{"20104", "20105"}) {
            JsonObject copy = StandInServer.store().work("20004").deepCopy();
            copy.addProperty("id", id);
            copy.addProperty("code", "w" + id);
            copy.addProperty("title", "作品" + id);
            StandInServer.store().works.add(copy);
        }
        SignIn.as("lily", "lily123");
        ActionActivity activity = open(SPRING, "w20006");
        Ui.click(activity.findViewById(R.id.action_join_btn));
        ActionJoinFragment join = Ui.fragment(activity.getSupportFragmentManager(), ActionJoinFragment.class);
        assertNotNull(join);
        RecyclerView rv = join.getView().findViewById(R.id.action_join_works);
        // At least four rows must be bound, because the pick loop scans rows 0 to 3 by title.
        Wait.until(() -> rv.getAdapter().getItemCount() >= 4);
        // One work already joined: two more may be picked.
        String[] picks = {"作品20104", "作品20105", "周末烘焙课"};
        for (String title : picks) {
            for (int i = 0; i < 4; i++) {
                View row = Ui.row(rv, i);
                if (title.equals(((TextView) row.findViewById(R.id.join_works_name)).getText().toString())) {
                    Ui.click(row.findViewById(R.id.join_select));
                }
            }
        }
        // The third pick goes over the limit of 3 and is refused with a toast. Only 20104 and
        // 20105 stay picked.
        Wait.until(() -> "最多投稿3个作品".equals(ShadowToast.getTextOfLatestToast()));
        Ui.click(join.getView().findViewById(R.id.action_join_confirm));
        Wait.until(() -> "已申请".equals(ShadowToast.getTextOfLatestToast()));
        // Each picked work is joined exactly once, and 20004 is not joined by this confirm.
        assertEquals(1, StandInServer.store().joins.stream().filter(j -> "20104".equals(j.get("fotoId").getAsString())).count());
        assertEquals(1, StandInServer.store().joins.stream().filter(j -> "20105".equals(j.get("fotoId").getAsString())).count());
        assertEquals(0, StandInServer.store().joins.stream().filter(j -> "20004".equals(j.get("fotoId").getAsString())).count());

        // The server refuses a fourth work as well.
        JSONObject answer = ApiFactory.create(ActionJoinApi.class).applyWorks(40001, "20004").execute().body();
        assertFalse(answer.optInt("code") == 200);
    }

    /** The works tab lists the action's works and opens one; an action without works is empty. */
    @Test
    public void worksTabListsAndEmpty() {
        ActionActivity activity = open(SPRING, "w20006");
        Ui.click(activity.findViewById(R.id.action_works_layout));
        ActionWorksFragment works = Ui.fragment(activity.getSupportFragmentManager(), ActionWorksFragment.class);
        RecyclerView rv = works.getView().findViewById(R.id.action_works_rv);
        // More than one row is awaited, so the first row is a loaded work.
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        View row = Ui.row(rv, 0);
        assertEquals("海边日落", ((TextView) row.findViewById(R.id.production_title)).getText().toString());
        Ui.tap(row.findViewById(R.id.production_title));
        Intent next = Ui.next(activity);
        assertEquals(BrowseActivity.class.getName(), Ui.target(next));
        // Tapping a work opens BrowseActivity with that work's code, here "w20003" for the first
        // row.
        assertEquals("w20003", next.getStringExtra("works_code"));

        // Changing the id to 40002 gives an action with no works, so its works tab shows the empty
        // view.
        ActionActivity food = open(SPRING.replace("40001", "40002"), "w20006");
        ActionWorksFragment none = Ui.fragment(food.getSupportFragmentManager(), ActionWorksFragment.class);
        View empty = none.getView().findViewById(R.id.action_works_empty);
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
    }
}
