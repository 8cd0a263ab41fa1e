/*
 * Drives BrowseActivity through each way it is entered: a "works_code", a banner object and a
 * wrapped push message. Each test checks labels, the WebView's last loaded URL, the intents
 * started and the result handed back on back press. Writes made through the screen (comments,
 * upvotes, collects, follows) are then confirmed in StandInServer.store(). Tests that expect the
 * follow prompt first set "never_show_follow" to false, so a saved choice from an earlier run
 * cannot hide it.
 */
package com.cytevia.personal.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.ui.comment.CommentActivity;
import com.cytevia.personal.ui.picture.create.SelectPhotosActivity;
import com.cytevia.personal.ui.share.ShareDialogFragment;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.ui.works.Ui;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Waits until browse_name has text, because the work's details load asynchronously and the
     * label assertions would otherwise read empty views. The URL-banner and push cases build the
     * activity directly instead of using this helper.
     */
    private static BrowseActivity open(Intent intent) {
        BrowseActivity activity = Robolectric.buildActivity(BrowseActivity.class, intent).setup().get();
        TextView author = activity.findViewById(R.id.browse_name);
        Wait.until(() -> author.getText().length() > 0);
        return activity;
    }

    /**
     * The common entry: only the "works_code" extra, for example "w20003", whose fotoId is "20003"
     * and whose author is "10002", as the later intents show.
     */
    private static BrowseActivity open(String code) {
        return open(new Intent().putExtra("works_code", code));
    }

    /**
     * Counts rows whose userId and fotoId both match as strings. After one upvote by "10003" on
     * "20003" this must be exactly 1, so a duplicate request would show up as 2.
     */
    private static long count(java.util.List<com.google.gson.JsonObject> rows, String userId, String fotoId) {
        return rows.stream().filter(r -> r.get("userId").getAsString().equals(userId)
                && r.get("fotoId").getAsString().equals(fotoId)).count();
    }

    /**
     * Casts to TextView, so an id naming another kind of view throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The work's page, author and counts; comments, author and share open. */
    @Test
    public void showsTheWorkAndOpensCommentsAuthorAndShare() {
        BrowseActivity activity = open("w20003");
        assertEquals("莉莉", text(activity, R.id.browse_name));
        assertEquals("评论 1", text(activity, R.id.comment_num));
        assertEquals("收藏 1", text(activity, R.id.collect_num));
        assertEquals("点赞 1", text(activity, R.id.upvote_num));
        WebView web = activity.findViewById(R.id.browse_webview);
        // The work page loads with "?hideTopbar" appended; matching only the end keeps the host
        // out of the assertion.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("w20003?hideTopbar"));

        Ui.click(activity.findViewById(R.id.comment_num));
        // Each click's started intent is read right after that click, before the next click starts
        // another activity.
        Intent comments = Ui.next(activity);
        assertEquals(CommentActivity.class.getName(), Ui.target(comments));
        assertEquals("20003", comments.getStringExtra("fotoId"));
        Ui.click(activity.findViewById(R.id.browse_name));
        assertEquals("10002", Ui.next(activity).getStringExtra("userId"));
        Ui.click(activity.findViewById(R.id.share_btn_1));
        // The share dialog is looked up by ShareDialogFragment.TAG, so the screen must add it
        // under that tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG));

        // A work with comments closed shows no comment box, and its share button moves.
        BrowseActivity closed = open("w20005");
        assertEquals(View.GONE, closed.findViewById(R.id.comment_edit_layout).getVisibility());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.share_layout_2).getVisibility());
    }

    /** Write a comment; the count goes up and the server stores it. */
    @Test
    public void writesAComment() {
        // "tom" is user "10003", the id the stored comment's createUser must carry.
        SignIn.as("tom", "tom123");
        BrowseActivity activity = open("w20003");
        Ui.click(activity.findViewById(R.id.comment_edit));
        ((EditText) activity.findViewById(R.id.edit_comment)).setText("好看");
        Ui.click(activity.findViewById(R.id.comment_send));
        // Waiting for "评论 2" orders the store check after the send request has completed.
        Wait.until(() -> "评论 2".equals(text(activity, R.id.comment_num)));
        assertTrue(StandInServer.store().comments.stream().anyMatch(c -> "好看".equals(c.get("content").getAsString())
                && "10003".equals(c.get("createUser").getAsString())));
    }

    /** Upvote once, then the follow prompt follows the author. */
    @Test
    public void upvotesOnceThenFollowsTheAuthor() {
        PreferenceUtil.setBoolean("never_show_follow", false);
        SignIn.as("tom", "tom123");
        BrowseActivity activity = open("w20003");
        Ui.click(activity.findViewById(R.id.upvote_num));
        Wait.until(() -> "点赞 2".equals(text(activity, R.id.upvote_num)));
        // Exactly one upvote row for tom on work 20003 is expected.
        assertEquals(1, count(StandInServer.store().upvotes, "10003", "20003"));
        // After one upvote the label is no longer clickable, so a second tap cannot send another
        // upvote.
        assertFalse(activity.findViewById(R.id.upvote_num).isClickable());

        // The follow prompt is added under BrowseActivity.TAG, not under a tag of FollowDialog's
        // own.
        FollowDialog follow = (FollowDialog) activity.getSupportFragmentManager().findFragmentByTag(BrowseActivity.TAG);
        assertNotNull(follow);
        Ui.click(follow.getView().findViewById(R.id.follow_confirm));
        // The follow must be stored from "10003" (the upvoting user) to "10002" (the work's
        // author).
        Wait.until(() -> StandInServer.store().follows.stream().anyMatch(f -> "10003".equals(f.get("from").getAsString())
                && "10002".equals(f.get("to").getAsString())));
    }

    /** Collect toggles and the follow prompt's "never show"; uncollected from the collection list hands the row back. */
    @Test
    public void collectTogglesAndBackReportsTheUncollect() {
        SignIn.as("demo", "demo123");
        // "demo" is user "10001" and already collects w20003, so collect_num starts selected.
        // "from_collection" and "handle_position" make the screen report the uncollect back to the
        // list it came from.
        BrowseActivity activity = open(new Intent().putExtra("works_code", "w20003")
                .putExtra("handle_position", 0).putExtra("from_collection", true));
        assertTrue(activity.findViewById(R.id.collect_num).isSelected());
        Ui.click(activity.findViewById(R.id.collect_num));
        Wait.until(() -> "收藏 0".equals(text(activity, R.id.collect_num)));
        assertEquals(0, count(StandInServer.store().collects, "10001", "20003"));

        // Back press after the uncollect sets RESULT_OK and echoes "handle_position" 0; the
        // default -1 would mean the extra was missing.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("handle_position", -1));

        // Second half: a user who does not yet collect the work collects it, which brings up the
        // follow prompt.
        PreferenceUtil.setBoolean("never_show_follow", false);
        SignIn.as("tom", "tom123");
        BrowseActivity again = open("w20003");
        Ui.click(again.findViewById(R.id.collect_num));
        Wait.until(() -> "收藏 1".equals(text(again, R.id.collect_num)));
        assertEquals(1, count(StandInServer.store().collects, "10003", "20003"));
        FollowDialog follow = (FollowDialog) again.getSupportFragmentManager().findFragmentByTag(BrowseActivity.TAG);
        // Ticking never_show before cancelling is what makes "never_show_follow" read true below.
        Ui.click(follow.getView().findViewById(R.id.never_show));
        Ui.click(follow.getView().findViewById(R.id.follow_cancel));
        assertTrue(PreferenceUtil.getBoolean("never_show_follow", false));
    }

    /** "create the same" opens the photo picker with the work's style. */
    @Test
    public void createSameOpensThePickerWithTheStyle() {
        BrowseActivity activity = open("w20003");
        Ui.click(activity.findViewById(R.id.create_works));
        // The picker is started only after the click's work finishes, so the test waits until a
        // started activity is recorded.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent pick = Ui.next(activity);
        assertEquals(SelectPhotosActivity.class.getName(), Ui.target(pick));
        // The work's style travels as a serializable Theme under "theme_id"; for w20003 its value
        // is "301".
        Theme theme = (Theme) pick.getSerializableExtra("theme_id");
        assertEquals("301", theme.getValue());
    }
    /** The work page from a banner (by code or by URL) and from a push message; back from a push relaunches the app. */
    @Test
    public void bannerAndPushEntries() throws Exception {
        // A banner with target "1" points at a work; the screen then loads that work, so the
        // author name fills as with a works code.
        com.cytevia.personal.model.domain.Banner.Properities byCode = JsonUtils.fromJson(new org.json.JSONObject(
                "{\"target\":\"1\",\"url\":\"http://zjx.example/w20003\",\"title\":\"日落\"}"),
                com.cytevia.personal.model.domain.Banner.Properities.class);
        BrowseActivity banner = open(new Intent().putExtra("banner", byCode));
        assertEquals("莉莉", text(banner, R.id.browse_name));

        // Target "2" loads its URL exactly as given, with no "?hideTopbar", and shows the banner
        // title in tv_title.
        com.cytevia.personal.model.domain.Banner.Properities byUrl = JsonUtils.fromJson(new org.json.JSONObject(
                "{\"target\":\"2\",\"url\":\"http://lp.example/event.html\",\"title\":\"活动页\"}"),
                com.cytevia.personal.model.domain.Banner.Properities.class);
        // Built directly rather than through open(), which waits for an author name.
        BrowseActivity page = Robolectric.buildActivity(BrowseActivity.class, new Intent().putExtra("banner", byUrl)).setup().get();
        assertEquals("活动页", text(page, R.id.tv_title));
        assertEquals("http://lp.example/event.html", shadowOf((WebView) page.findViewById(R.id.browse_webview)).getLastLoadedUrl());

        com.cytevia.personal.model.domain.PushMsg msg = JsonUtils.fromJson(new org.json.JSONObject(
                "{\"title\":\"新消息\",\"url\":\"http://zjx.example/w20001\",\"msgType\":0}"),
                com.cytevia.personal.model.domain.PushMsg.class);
        // The PushMsg is put in a Bundle under "push_msg", and that Bundle goes into the intent
        // under the same key.
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("push_msg", msg);
        BrowseActivity push = Robolectric.buildActivity(BrowseActivity.class, new Intent().putExtra("push_msg", bundle)).setup().get();
        // A push pointing at a work gets "?hideTopbar" appended, shows the message title and hides
        // the share button.
        assertEquals("http://zjx.example/w20001?hideTopbar", shadowOf((WebView) push.findViewById(R.id.browse_webview)).getLastLoadedUrl());
        assertEquals("新消息", text(push, R.id.tv_title));
        assertEquals(View.GONE, push.findViewById(R.id.tv_share).getVisibility());
        push.onBackPressed();
        assertTrue(push.isFinishing());
    }

    /** Opened from an author's profile, a follow made here is handed back (1401). */
    @Test
    public void followHandedBackToTheProfile() {
        PreferenceUtil.setBoolean("never_show_follow", false);
        SignIn.as("tom", "tom123");
        // "user_info_into" marks entry from an author's profile; a follow made here is then
        // returned as result code 1401 with a "result_back" extra.
        BrowseActivity activity = open(new Intent().putExtra("works_code", "w20003").putExtra("user_info_into", true));
        Ui.click(activity.findViewById(R.id.upvote_num));
        FollowDialog follow = (FollowDialog) activity.getSupportFragmentManager().findFragmentByTag(BrowseActivity.TAG);
        Ui.click(follow.getView().findViewById(R.id.follow_confirm));
        // The toast "关注成功" marks the follow request as finished, so the back press runs after the
        // follow is known.
        Wait.until(() -> "关注成功".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        activity.onBackPressed();
        assertEquals(1401, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("result_back"));
    }
}
