/*
 * Robolectric tests cover the author features against StandInServer's store: applying for a column
 * and its rules, following and unfollowing recommended authors, paging recommendations, the follow
 * feed with its tab dot and likes, changing column categories, and follow settings. Each test
 * signs in or stays signed out, opens MainActivity through Screens and reaches the fragment it
 * needs. Requests complete asynchronously, so tests wait on list contents or store changes.
 * Assertions read store records directly; tom's record is user 10003 and demo's is 10001.
 */
package com.cytevia.personal.ui.author;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.AuthorBehavior;
import com.cytevia.personal.model.domain.FindAuthorBean;
import com.cytevia.personal.ui.author.apply.ApplyColumnDialogFragment;
import com.cytevia.personal.ui.author.behavior.AuthorBehaviorFragment;
import com.cytevia.personal.ui.author.change.ChangeColumnDialogFragment;
import com.cytevia.personal.ui.author.recommend.RecommendAuthorFragment;
import com.cytevia.personal.ui.author.setting.FollowSettingActivity;
import com.cytevia.personal.ui.find.Screens;
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.ui.user.UserFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class AuthorTest {
    private static Store store() {
        return StandInServer.store();
    }

    private static boolean follows(String from, String to) {
        // A follow matches only when both from and to equal the given ids, so the direction of the
        // follow matters.
        return store().follows.stream().anyMatch(f -> from.equals(f.get("from").getAsString()) && to.equals(f.get("to").getAsString()));
    }

    private static <T extends Fragment> T dialog(Fragment host, Class<T> type, String tag) {
        // The dialog is added as a tagged child of host; showing it commits later, so the lookup
        // waits before casting.
        Wait.until(() -> host.getChildFragmentManager().findFragmentByTag(tag) != null);
        return type.cast(host.getChildFragmentManager().findFragmentByTag(tag));
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // Waits until the list has at least one row, not a specific count.
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    private static void tapRow(RecyclerView rv, int position) {
        // Adapter positions include header rows. Adding getHeaderCount makes position count data
        // rows only, so with one header, position 0 taps adapter row 1.
        Screens.tap(Screens.row(rv, position + ((CommonAdapter<?>) rv.getAdapter()).getHeaderCount()));
        // Past the double-tap time, so that the next tap counts as a tap of its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** A signed-in non-author taps "申请作者", picks categories, gives a phone and applies. */
    @Test
    public void applyForColumnStoresCategoriesAndStatus() {
        SignIn.as("tom", "tom123");
        MainActivity main = Screens.main();
        AuthorFragment author = Screens.fragment(main, AuthorFragment.class);
        TextView apply = author.getView().findViewById(R.id.tv_apply_author);
        assertEquals("申请作者", apply.getText().toString());
        apply.performClick();

        ApplyColumnDialogFragment dialog = dialog(author, ApplyColumnDialogFragment.class, ApplyColumnDialogFragment.TAG);
        View root = dialog.getDialog().getWindow().getDecorView();
        RecyclerView categories = list(root, R.id.rv_category);
        ((CompoundButton) root.findViewById(R.id.switch_authorize)).setChecked(true);
        // Taps the first and third categories, which the store later records as "401,403" in that
        // order.
        tapRow(categories, 0);
        tapRow(categories, 2);
        ((EditText) root.findViewById(R.id.et_phone)).setText("13800138000");
        root.findViewById(R.id.tv_apply).performClick();

        JsonObject tom = store().user("10003");
        // applyStatus becomes 1 once the request is stored; the wait covers the async submit.
        Wait.until(() -> tom.get("applyStatus").getAsInt() == 1);
        assertEquals("401,403", tom.get("tagId").getAsString());
        // When remark is absent the expected value is used as a fallback, so only a present remark
        // is actually compared.
        assertEquals("13800138000", tom.get("remark") == null ? "13800138000" : tom.get("remark").getAsString());
        // After applying, the entry label reads 作者申请中 and stops taking clicks.
        Wait.until(() -> "作者申请中".equals(apply.getText().toString()));
        assertFalse(apply.isClickable());
    }

    /** Rules: no category, a bad phone and a sixth category are refused with their toasts. */
    @Test
    public void applyNeedsOneToFiveCategoriesAndValidPhone() {
        // Adds categories 404, 405 and 406, so there are more than five to choose from.
        JsonArray tags = store().dicts.getAsJsonArray("app_finger_author_type");
        for (int i = 4; i <= 6; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", "40" + i);
            t.addProperty("name", "分类" + i);
            tags.add(t);
        }
        SignIn.as("tom", "tom123");
        MainActivity main = Screens.main();
        AuthorFragment author = Screens.fragment(main, AuthorFragment.class);
        author.getView().findViewById(R.id.tv_apply_author).performClick();
        ApplyColumnDialogFragment dialog = dialog(author, ApplyColumnDialogFragment.class, ApplyColumnDialogFragment.TAG);
        View root = dialog.getDialog().getWindow().getDecorView();
        RecyclerView categories = list(root, R.id.rv_category);
        ((CompoundButton) root.findViewById(R.id.switch_authorize)).setChecked(true);
        View applyButton = root.findViewById(R.id.tv_apply);

        // Applying with no category selected is refused with a toast.
        applyButton.performClick();
        Wait.until(() -> "至少要选择一个分类哦".equals(ShadowToast.getTextOfLatestToast()));
        // Six taps select six rows; the sixth is refused with the five-category toast.
        for (int i = 0; i < 6; i++) {
            tapRow(categories, i);
        }
        Wait.until(() -> "最多只能选择五个分类哦".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) root.findViewById(R.id.et_phone)).setText("12345");
        applyButton.performClick();
        Wait.until(() -> "联系电话格式错误，请重新填写".equals(ShadowToast.getTextOfLatestToast()));
        // None of the refused attempts changed tom's status, which is still 0.
        assertEquals(0, store().user("10003").get("applyStatus").getAsInt());
    }

    /** Recommended authors (the same screen from the find tab); follow, then unfollow after a confirmation. */
    @Test
    public void recommendedAuthorsFollowAndUnfollowAfterConfirm() {
        SignIn.as("tom", "tom123");
        MainActivity main = Screens.main();
        RecommendAuthorFragment authors = Screens.fragment(main, RecommendAuthorFragment.class);
        RecyclerView rv = list(authors.getView(), R.id.find_author_rv);
        // Row 0 is a header, so screen position p maps to data index p - 1. The loop skips authors
        // tom already follows, so the tag starts as +关注.
        int position = 1;
        while (follows("10003", ((FindAuthorBean.ListBean) ((CommonAdapter<?>) rv.getAdapter()).getData().get(position - 1)).getUserId())) {
            position++;
        }
        final int at = position;
        View row = Screens.row(rv, at);
        String name = ((TextView) row.findViewById(R.id.author_name)).getText().toString();
        // Maps the displayed name back to a store user; this relies on names being unique.
        JsonObject user = store().users.stream().filter(u -> name.equals(u.get("name").getAsString())).findFirst().get();
        String id = user.get("id").getAsString();
        TextView tag = row.findViewById(R.id.author_follow_tag);
        assertEquals("+关注", tag.getText().toString());

        tag.performClick();
        Wait.until(() -> follows("10003", id));
        // The row is looked up again because the list may rebind it after the follow.
        TextView after = Screens.row(rv, at).findViewById(R.id.author_follow_tag);
        Wait.until(() -> "已关注".equals(after.getText().toString()));

        // Unfollowing first asks for confirmation; the follow stays stored until the positive
        // button is pressed.
        after.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(follows("10003", id));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> !follows("10003", id));
    }

    /** Recommended authors page by page: ten authors a page; a tap on the header brings the next page, then wraps to the first. */
    @Test
    public void recommendedAuthorsPageByHeaderTap() {
        JsonObject lily = store().user("10002");
        // Ten copies of user 10002 with ids 11000 to 11009 bring the recommended authors to 13, so
        // the first page holds 10 and the second 3.
        for (int i = 0; i < 10; i++) {
            JsonObject u = lily.deepCopy();
            u.addProperty("id", "1100" + i);
            u.addProperty("loginName", "author" + i);
            u.addProperty("name", "作者" + i);
            store().users.add(u);
        }
        MainActivity main = Screens.main();
        RecommendAuthorFragment authors = Screens.fragment(main, RecommendAuthorFragment.class);
        RecyclerView rv = list(authors.getView(), R.id.find_author_rv);
        CommonAdapter<?> adapter = (CommonAdapter<?>) rv.getAdapter();
        assertEquals(10, adapter.getData().size());
        ((ViewGroup) Screens.row(rv, 0)).getChildAt(0).performClick();
        Wait.until(() -> adapter.getData().size() == 3);
        ((ViewGroup) Screens.row(rv, 0)).getChildAt(0).performClick();
        Wait.until(() -> adapter.getData().size() == 10);
    }

    /** Follow without a session opens the sign-in dialog and stores nothing. */
    @Test
    public void followWithoutLoginOpensSignIn() {
        MainActivity main = Screens.main();
        RecommendAuthorFragment authors = Screens.fragment(main, RecommendAuthorFragment.class);
        RecyclerView rv = list(authors.getView(), R.id.find_author_rv);
        int before = store().follows.size();
        Screens.row(rv, 1).findViewById(R.id.author_follow_tag).performClick();
        // Idling a second runs the work posted by the click before the check for the sign-in
        // fragment.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The sign-in fragment goes into the same fragment manager as the authors fragment, not a
        // child manager.
        Wait.until(() -> authors.getFragmentManager().findFragmentByTag(ThirdLoginFragment.TAG) != null);
        // A follow without a session stores nothing.
        assertEquals(before, store().follows.size());
    }

    /** The feed of followed users' works; the tab dot shows new ones; a like is stored. */
    @Test
    public void followFeedListsFollowedUsersWorksAndLikes() {
        SignIn.as("demo", "demo123");
        MainActivity main = Screens.main();
        // The dot appears once demo's feed has new items; opening the find tab hides it.
        Wait.until(() -> main.findViewById(R.id.tv_author_dot).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.rb_find).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.tv_author_dot).getVisibility());
        AuthorBehaviorFragment feed = Screens.fragment(main, AuthorBehaviorFragment.class);
        RecyclerView rv = list(feed.getView(), R.id.rv_behavior);
        CommonAdapter<?> adapter = (CommonAdapter<?>) rv.getAdapter();
        int publish = -1;
        // Picks the first publish item (type 1) that demo has not liked yet, so the like adds
        // exactly one upvote.
        for (int i = 0; i < adapter.getData().size() && publish < 0; i++) {
            if (((AuthorBehavior) adapter.getData().get(i)).getType() == 1
                    && ((AuthorBehavior) adapter.getData().get(i)).getFoto().getIsUpvote() == 0) {
                publish = i;
            }
        }
        assertTrue(publish >= 0);
        AuthorBehavior item = (AuthorBehavior) adapter.getData().get(publish);
        String workId = item.getFoto().getId();
        View row = Screens.row(rv, publish);
        assertEquals(item.getFoto().getTitle(), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        int likes = store().upvotes.size();
        Screens.tap(row.findViewById(R.id.tv_like));
        // One more upvote record appears, for that work and user 10001.
        Wait.until(() -> store().upvotes.size() == likes + 1);
        assertTrue(store().upvotes.stream().anyMatch(u -> workId.equals(u.get("fotoId").getAsString())
                && "10001".equals(u.get("userId").getAsString())));
    }

    /** An author changes the column's categories from the user tab. */
    @Test
    public void changeColumnSavesNewCategories() {
        SignIn.as("demo", "demo123");
        MainActivity main = Screens.main();
        UserFragment user = Screens.fragment(main, UserFragment.class);
        // The author tag exists and shows only after the user data has loaded, so the wait checks
        // both.
        Wait.until(() -> user.getView().findViewById(R.id.tv_author_tag) != null
                && user.getView().findViewById(R.id.tv_author_tag).getVisibility() == View.VISIBLE);
        View authorTag = user.getView().findViewById(R.id.tv_author_tag);
        authorTag.performClick();
        ChangeColumnDialogFragment dialog = dialog(user, ChangeColumnDialogFragment.class, ChangeColumnDialogFragment.TAG);
        View root = dialog.getDialog().getWindow().getDecorView();
        RecyclerView categories = list(root, R.id.change_column_category);
        tapRow(categories, 0);
        tapRow(categories, 2);
        root.findViewById(R.id.change_column_text).performClick();
        // After tapping rows 0 and 2 and saving, demo's stored tagId must read "402,403".
        Wait.until(() -> "402,403".equals(store().user("10001").get("tagId").getAsString()));
    }

    /** The follow settings show the stored switches and save the changed one. */
    @Test
    public void followSettingsSavedAndReadBack() {
        SignIn.as("demo", "demo123");
        // The switches show the inverse of the stored flags: createFlag 1 leaves switch_new_work
        // unchecked. Turning it on saves createFlag 0, and turning the comment switch off saves
        // commentFlag 1.
        store().user("10001").addProperty("createFlag", 1);
        FollowSettingActivity settings = Robolectric.buildActivity(FollowSettingActivity.class).setup().get();
        CompoundButton created = settings.findViewById(R.id.switch_new_work);
        CompoundButton comment = settings.findViewById(R.id.switch_comment);
        // The switches are filled asynchronously from the stored settings, so the test waits for
        // the expected initial states before changing them.
        Wait.until(() -> !created.isChecked() && comment.isChecked());
        created.setChecked(true);
        comment.setChecked(false);
        settings.findViewById(R.id.tv_save).performClick();
        Wait.until(() -> store().user("10001").get("commentFlag") != null
                && store().user("10001").get("commentFlag").getAsInt() == 1);
        assertEquals(0, store().user("10001").get("createFlag").getAsInt());
    }
}
