/*
 * Robolectric tests for the message screens: the message tab's counts, the message hub, the
 * notification list, the comment, collect and like inboxes, the push settings, and the create
 * button of an empty inbox. Each test signs in, starts a screen, waits for its server-fed list or
 * fields, then acts. It checks both the views and StandInServer's store, which the app's calls
 * change. unread() asks the server for the unread counts directly, so a test can see read marks
 * land. list() waits for rows, and the Screens helpers return the next started intent and its
 * target class.
 */
package com.cytevia.personal.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.ui.fans.FansActivity;
import com.cytevia.personal.ui.find.Screens;
import com.cytevia.personal.ui.main.EditGuideDialogFragment;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.ui.message.collected.CollectedMessageActivity;
import com.cytevia.personal.ui.message.collected.LikedMessageActivity;
import com.cytevia.personal.ui.message.comment.CommentMessageActivity;
import com.cytevia.personal.ui.message.notification.NotificationActivity;
import com.cytevia.personal.ui.message.setting.MessageSettingActivity;
import com.cytevia.personal.ui.webview.WebViewActivity;
import com.cytevia.personal.utils.PreferenceUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private static Store store() {
        return StandInServer.store();
    }

    /**
     * Builds the activity through its whole setup lifecycle before returning it.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Wait.until(() -> true);
        return activity;
    }

    /**
     * Returns the list only once its adapter is attached and holds at least one row, so callers
     * can read row 0 at once. An empty server list never meets this condition.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /**
     * Calls the unread-count endpoint synchronously through MessageApi and returns its "obj" part.
     * There, newMsgCount, newCommentCount and newCollectCount are read as plain fields.
     */
    private static JSONObject unread() throws Exception {
        return ApiFactory.create(MessageApi.class).getUnreadCount().execute().body().getJSONObject("obj");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The messages tab shows the unread counts and opens the comment inbox and the system hub. */
    @Test
    public void messagesTabShowsUnreadCountsAndOpensScreens() {
        SignIn.as("demo", "demo123");
        MainActivity main = Screens.main();
        main.findViewById(R.id.rb_message).performClick();
        MessageFragment tab = Screens.fragment(main, MessageFragment.class);
        View root = tab.getView();
        // The counts for demo arrive together. The system count of 3 is waited on as the sign they
        // have arrived.
        Wait.until(() -> "3".equals(text(root, R.id.tv_system_cnt)));
        assertEquals("2", text(root, R.id.tv_comment_cnt));
        assertEquals("1", text(root, R.id.tv_collected_cnt));
        assertEquals("2", text(root, R.id.tv_like_cnt));

        root.findViewById(R.id.rl_comment).performClick();
        assertEquals(CommentMessageActivity.class.getName(), Screens.target(Screens.next(main)));
        // The system row opens the hub and passes it 2 notifications and 1 new fan, which add up
        // to the 3 shown on the tab.
        root.findViewById(R.id.rl_system).performClick();
        Intent hub = Screens.next(main);
        assertEquals(MessageActivity.class.getName(), Screens.target(hub));
        assertEquals(2, hub.getIntExtra("notification_cnt", 0));
        assertEquals(1, hub.getIntExtra("fans_cnt", 0));
    }

    /** The hub shows the counts it is given and opens pushes, notifications and new fans. */
    @Test
    public void hubOpensPushesNotificationsAndNewFans() {
        SignIn.as("demo", "demo123");
        Intent intent = new Intent().putExtra("notification_cnt", 2).putExtra("fans_cnt", 1);
        MessageActivity hub = start(MessageActivity.class, intent);
        // The hub shows the counts from its extras: 2 notifications, and the fan count visible for
        // 1.
        assertEquals("2", text(hub.getWindow().getDecorView(), R.id.tv_notification_cnt));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.tv_fans_cnt).getVisibility());

        // The push row and the notification row both open NotificationActivity. The push row
        // passes message_type 1. The new-fans row opens FansActivity flagged as coming from here.
        hub.findViewById(R.id.rl_push).performClick();
        Intent push = Screens.next(hub);
        assertEquals(NotificationActivity.class.getName(), Screens.target(push));
        assertEquals(1, push.getIntExtra("message_type", 0));
        hub.findViewById(R.id.rl_notification).performClick();
        assertEquals(NotificationActivity.class.getName(), Screens.target(Screens.next(hub)));
        hub.findViewById(R.id.rl_new_fans).performClick();
        Intent fans = Screens.next(hub);
        assertEquals(FansActivity.class.getName(), Screens.target(fans));
        assertTrue(fans.getBooleanExtra("from_message", false));
    }

    /** Notifications are listed, marked read on the server, and a row with a link opens it. */
    @Test
    public void notificationsListedMarkedReadAndOpenLink() throws Exception {
        SignIn.as("demo", "demo123");
        NotificationActivity activity = start(NotificationActivity.class, new Intent());
        RecyclerView rv = list(activity, R.id.rv_notification);
        // Two notifications are listed. Opening the list marks them read on the server, seen as
        // newMsgCount 0 on a fresh unread call.
        assertEquals(2, ((CommonAdapter<?>) rv.getAdapter()).getData().size());
        View first = Screens.row(rv, 0);
        assertEquals("春日摄影大赛开始啦", text(first, R.id.tv_title));
        Wait.until(() -> unread().getInt("newMsgCount") == 0);

        // A row with a link opens WebViewActivity with the link in the "aboutyqx" extra.
        Screens.tap(first);
        Intent web = Screens.next(activity);
        assertEquals(WebViewActivity.class.getName(), Screens.target(web));
        assertEquals("http://app.prodshare.example/s/w20006", web.getStringExtra("aboutyqx"));
    }

    /** Comments on my works; a reply is posted to the server; back marks them read. */
    @Test
    public void commentInboxRepliesAndMarksRead() throws Exception {
        SignIn.as("demo", "demo123");
        CommentMessageActivity activity = start(CommentMessageActivity.class, new Intent());
        RecyclerView rv = list(activity, R.id.rv_comment);
        View row = Screens.row(rv, 0);
        assertEquals("想去", text(row, R.id.tv_comment));
        assertEquals("回复", text(row, R.id.tv_comment_status));
        // Tapping the reply label shows the reply bar.
        Screens.tap(row.findViewById(R.id.tv_comment_status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_answer).getVisibility());
        ((EditText) activity.findViewById(R.id.et_comment)).setText("欢迎来玩");
        activity.findViewById(R.id.tv_answer).performClick();
        // The posted reply reaches the store with parentId 30004, the first row's comment, and
        // createUser 10001, the signed-in user. The row label then turns to replied.
        Wait.until(() -> store().comments.stream().anyMatch(c -> "欢迎来玩".equals(c.get("content").getAsString())
                && "30004".equals(c.get("parentId").getAsString()) && "10001".equals(c.get("createUser").getAsString())));
        Wait.until(() -> "已回复".equals(text(Screens.row(rv, 0), R.id.tv_comment_status)));

        // Back finishes the screen and marks the comments read, so newCommentCount reads 0.
        activity.onBackPressed();
        Wait.until(activity::isFinishing);
        assertEquals(0, unread().getInt("newCommentCount"));
    }

    /** Who collected my works; follow the collector back; back marks them read. */
    @Test
    public void collectedInboxFollowsBackAndMarksRead() throws Exception {
        SignIn.as("demo", "demo123");
        // Any follow from 10001 to 10002 is removed first, so the row offers to follow and the new
        // follow can be detected.
        store().follows.removeIf(f -> "10001".equals(f.get("from").getAsString()) && "10002".equals(f.get("to").getAsString()));
        CollectedMessageActivity activity = start(CollectedMessageActivity.class, new Intent());
        RecyclerView rv = list(activity, R.id.rv_collected);
        View row = Screens.row(rv, 0);
        assertEquals("莉莉", text(row, R.id.tv_name));
        assertEquals("西湖春游", text(row, R.id.tv_work_name));
        assertEquals("+关注", text(row, R.id.tv_follow));
        Screens.tap(row.findViewById(R.id.tv_follow));
        Wait.until(() -> store().follows.stream().anyMatch(f -> "10001".equals(f.get("from").getAsString())
                && "10002".equals(f.get("to").getAsString())));

        // Viewing the list leaves one collect unread; only back marks it read.
        assertEquals(1, unread().getInt("newCollectCount"));
        activity.onBackPressed();
        Wait.until(() -> unread().getInt("newCollectCount") == 0);
    }

    /** Likes of my works page by 20; load-more brings page 2, not page 1 again. */
    @Test
    public void likedInboxLoadsNextPage() {
        SignIn.as("demo", "demo123");
        // Adds 23 likes of work 20002 by user 10003, their times one millisecond apart. With the
        // likes the store already holds, the list totals 25, which is one page of 20 and a second
        // page of 5.
        for (int i = 0; i < 23; i++) {
            JsonObject like = new JsonObject();
            like.addProperty("userId", "10003");
            like.addProperty("fotoId", "20002");
            like.addProperty("time", 1700000000000L - i);
            like.addProperty("read", false);
            store().upvotes.add(like);
        }
        LikedMessageActivity activity = start(LikedMessageActivity.class, new Intent());
        assertEquals("点赞", text(activity.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView rv = list(activity, R.id.rv_collected);
        CommonAdapter<?> adapter = (CommonAdapter<?>) rv.getAdapter();
        assertEquals(20, adapter.getData().size());
        // Binding the last row triggers load-more. The data must reach 25 rows, all distinct,
        // which a repeated page 1 would not give.
        Screens.row(rv, adapter.getItemCount() - 1);
        Wait.until(() -> adapter.getData().size() == 25);
        assertEquals(25, adapter.getData().stream().distinct().count());
    }

    /** The push switches show the stored values and save the changed one. */
    @Test
    public void messageSettingsSavedAndReadBack() {
        SignIn.as("demo", "demo123");
        // The stored fansStatus of 1 shows the fans switch off, and comment starts on. Stored 1
        // means off and 0 means on.
        store().user("10001").addProperty("fansStatus", 1);
        MessageSettingActivity activity = start(MessageSettingActivity.class, new Intent());
        CompoundButton fans = activity.findViewById(R.id.switch_fans);
        CompoundButton comment = activity.findViewById(R.id.switch_comment);
        Wait.until(() -> !fans.isChecked() && comment.isChecked());
        fans.setChecked(true);
        comment.setChecked(false);
        // After saving fans on and comment off, the store holds fansStatus 0 and commentStatus 1.
        activity.findViewById(R.id.tv_save).performClick();
        Wait.until(() -> store().user("10001").get("commentStatus") != null
                && store().user("10001").get("commentStatus").getAsInt() == 1);
        assertEquals(0, store().user("10001").get("fansStatus").getAsInt());
    }

    /** An empty inbox offers "create": the guide shows the first time only. */
    @Test
    public void emptyInboxCreateShowsGuideOnce() {
        // The official account has nothing collected, so the empty view and its create button
        // show.
        SignIn.as("official", "official123");
        CollectedMessageActivity activity = start(CollectedMessageActivity.class, new Intent());
        View create = activity.findViewById(R.id.btn_create);
        Wait.until(() -> create.isShown());
        create.performClick();
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag(EditGuideDialogFragment.TAG) != null);
        EditGuideDialogFragment guide = (EditGuideDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(EditGuideDialogFragment.TAG);
        View image = guide.getDialog().findViewById(R.id.iv_guide);
        // Three taps on the guide image save create_guide and close the guide. A second create
        // then does not show the guide again.
        for (int i = 0; i < 3; i++) {
            image.performClick();
        }
        assertTrue(PreferenceUtil.getBoolean("create_guide", false));
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag(EditGuideDialogFragment.TAG) == null);
        create.performClick();
        Wait.until(() -> true);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(EditGuideDialogFragment.TAG));
    }
}
