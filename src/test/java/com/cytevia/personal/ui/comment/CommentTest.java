/*
 * Opens CommentActivity with a "fotoId" and a "myselfWork" flag, then compares what it shows with
 * StandInServer.store().comments. Rows are found by comment id through the adapter's data, not by
 * a fixed position. Signing in as the owner and passing myselfWork true shows the answer and
 * delete controls, which a visitor never sees. The last test takes a work out of the store to make
 * the load fail, then puts it back and retries through the screen.
 */
package com.cytevia.personal.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.model.domain.CommentBean;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.ui.works.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * Returns without waiting; each test waits on the title or the retry view itself.
     */
    private CommentActivity open(String fotoId, boolean myselfWork) {
        Intent intent = new Intent().putExtra("fotoId", fotoId).putExtra("myselfWork", myselfWork);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        return activity;
    }

    /**
     * Reads the adapter's backing list directly, so assertions see loaded beans and their status,
     * not only bound views.
     */
    private static List<CommentBean.ListBean> rows(CommentActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.comment_rv);
        return ((CommentActivity.CommentAdapter) rv.getAdapter()).getData();
    }

    /**
     * Linear search by id; a missing comment fails with "no comment" and the id, instead of
     * passing -1 on to Ui.row.
     */
    private static int indexOf(CommentActivity activity, long id) {
        List<CommentBean.ListBean> rows = rows(activity);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("no comment " + id);
    }

    /**
     * Turns a comment id into its row view through its current index in the adapter data.
     */
    private static View row(CommentActivity activity, long id) {
        return Ui.row(activity.findViewById(R.id.comment_rv), indexOf(activity, id));
    }

    /**
     * Matches the id as a string; returns null once the comment is gone from the store, which the
     * delete test waits for.
     */
    private static JsonObject stored(String id) {
        for (JsonObject c : StandInServer.store().comments) {
            if (id.equals(c.get("id").getAsString())) {
                return c;
            }
        }
        return null;
    }

    /** The list with its count, replies, and the author's profile. */
    @Test
    public void listsCommentsWithRepliesAndOpensTheAuthor() {
        CommentActivity activity = open("20001", false);
        TextView title = activity.findViewById(R.id.comment_title);
        // Waits until the title is longer than three characters, then checks the full "评论：2".
        Wait.until(() -> title.getText().length() > 3);
        assertEquals("评论：2", title.getText().toString());
        // Comment 30004 has no answer yet; 30001 already carries the answer "谢谢喜欢" in
        // answer_layout.
        View first = row(activity, 30004);
        assertEquals("想去", ((TextView) first.findViewById(R.id.comment_body)).getText().toString());
        View replied = row(activity, 30001);
        assertEquals(View.VISIBLE, replied.findViewById(R.id.answer_layout).getVisibility());
        assertEquals("谢谢喜欢", ((TextView) replied.findViewById(R.id.answer_body)).getText().toString());
        // A visitor neither answers nor deletes others' comments.
        assertEquals(View.GONE, replied.findViewById(R.id.comment_answer).getVisibility());
        assertEquals(View.GONE, replied.findViewById(R.id.comment_delete).getVisibility());

        // Tapping the commenter's comment_head opens UserInfoActivity for user 10002.
        Ui.click(replied, R.id.comment_head);
        Intent next = Ui.next(activity);
        assertEquals(UserInfoActivity.class.getName(), Ui.target(next));
        assertEquals("10002", next.getStringExtra("userId"));
    }

    /** The owner answers a comment once; the server refuses a second answer. */
    @Test
    public void ownerAnswersACommentOnce() {
        SignIn.as("demo", "demo123");
        CommentActivity activity = open("20001", true);
        Wait.until(() -> ((TextView) activity.findViewById(R.id.comment_title)).getText().length() > 3);
        // Already answered: no answer button.
        assertEquals(View.GONE, row(activity, 30001).findViewById(R.id.comment_answer).getVisibility());

        // The answer button opens answer_edit_layout; sending stores a comment whose parentId is
        // the answered comment's id.
        Ui.click(row(activity, 30004), R.id.comment_answer);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.answer_edit_layout).getVisibility());
        ((EditText) activity.findViewById(R.id.answer_edit)).setText("欢迎来");
        activity.findViewById(R.id.answer_send).performClick();
        // The "回复成功！" toast marks the request as finished before the store is searched.
        Wait.until(() -> "回复成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // The loop keeps the last stored comment with this text.
        JsonObject reply = null;
        for (JsonObject c : StandInServer.store().comments) {
            if ("欢迎来".equals(c.get("content").getAsString())) {
                reply = c;
            }
        }
        assertNotNull(reply);
        assertEquals("30004", reply.get("parentId").getAsString());
        View answered = row(activity, 30004);
        assertEquals("欢迎来", ((TextView) answered.findViewById(R.id.answer_body)).getText().toString());
        assertEquals(View.GONE, answered.findViewById(R.id.comment_answer).getVisibility());

        // A second answer to the same comment is refused by the server.
        int before = StandInServer.store().comments.size();
        // A second answer is posted straight through ApiFactory and CommentService, because the
        // screen no longer offers the button. This way the server's own rule is what gets tested.
        java.util.Map<String, String> again = new java.util.HashMap<>();
        again.put("fotoId", "20001");
        again.put("content", "再说一句");
        again.put("parentId", "30004");
        try {
            org.json.JSONObject answer = com.cytevia.personal.ApiFactory.create(CommentService.class)
                    .saveComment(again).execute().body();
            // Any code other than 200 counts as a refusal. The unchanged comment count afterwards
            // confirms that nothing was stored.
            assertFalse(answer.optInt("code") == 200);
        } catch (java.io.IOException e) {
            // An IOException from execute is turned into an AssertionError, so a network failure
            // fails the test instead of being declared.
            throw new AssertionError(e);
        }
        assertEquals(before, StandInServer.store().comments.size());
    }

    /** The owner deletes a comment after confirming; it stays as a placeholder. */
    @Test
    public void ownerDeletesACommentAfterConfirming() {
        SignIn.as("demo", "demo123");
        CommentActivity activity = open("20001", true);
        Wait.until(() -> ((TextView) activity.findViewById(R.id.comment_title)).getText().length() > 3);
        Ui.click(row(activity, 30004), R.id.comment_delete);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The delete is sent only after the support AlertDialog's positive button is clicked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // First the server drops 30004. Then the local bean's status becomes 1, which the row
        // shows as "评论已删除" with its delete button hidden.
        Wait.until(() -> stored("30004") == null);
        Wait.until(() -> rows(activity).get(indexOf(activity, 30004)).getStatus() == 1);
        assertEquals("评论已删除", ((TextView) row(activity, 30004).findViewById(R.id.comment_body)).getText().toString());
        assertEquals(View.GONE, row(activity, 30004).findViewById(R.id.comment_delete).getVisibility());
    }

    /** An empty list; a failed load shows the retry view, whose tap loads the list. */
    @Test
    public void emptyListAndRetryAfterAFailedLoad() {
        CommentActivity empty = open("20002", false);
        TextView title = empty.findViewById(R.id.comment_title);
        Wait.until(() -> title.getText().length() > 3);
        assertEquals("评论：0", title.getText().toString());
        assertTrue(rows(empty).isEmpty());

        // Removing work 20001 makes its comment load fail; the same object is kept so it can be
        // added back before the retry.
        JsonObject work = StandInServer.store().work("20001");
        StandInServer.store().works.remove(work);
        CommentActivity failed = open("20001", false);
        View retry = failed.findViewById(R.id.comment_no_network);
        Wait.until(() -> retry.getVisibility() == View.VISIBLE);
        // A failed load shows the load_fail toast and the retry view, and hides comment_srl.
        assertEquals(failed.getString(R.string.load_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, failed.findViewById(R.id.comment_srl).getVisibility());
        StandInServer.store().works.add(work);
        // After the work is restored, tapping retry reloads. The title returning to "评论：2" shows
        // the reload succeeded, and the list swaps back in for the retry view.
        Ui.click(retry);
        Wait.until(() -> "评论：2".equals(((TextView) failed.findViewById(R.id.comment_title)).getText().toString()));
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.comment_srl).getVisibility());
    }
}
