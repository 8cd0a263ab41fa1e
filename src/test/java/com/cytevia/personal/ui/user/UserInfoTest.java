/*
 * Tests UserInfoActivity, a user's page opened with a userId extra, and UserInfoDialogFragment,
 * the author card. header() waits until the adapter has a header, idles, and returns the view at
 * list position 0, which holds the name, the follow button and the fan count. Follows are checked
 * both on screen and in the store's follows list. demoFollowsTom() looks there for an entry from
 * user 10001 to user 10003. Only the first test signs in; the second runs signed out.
 */
package com.cytevia.personal.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.about.AboutActivity;
import com.cytevia.personal.ui.collection.CollectionActivity;
import com.cytevia.personal.ui.fans.FansActivity;
import com.cytevia.personal.ui.login.Ui;
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.cytevia.personal.ui.user.dialog.UserInfoDialogFragment;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Another user's page and the author card. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    /**
     * Scans every follow record and returns true when one goes from 10001 to 10003. A follow adds
     * such a record; the unfollow removes it.
     */
    private static boolean demoFollowsTom() {
        for (JsonObject f : StandInServer.store().follows) {
            if ("10001".equals(f.get("from").getAsString()) && "10003".equals(f.get("to").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static UserInfoActivity open(String userId) {
        // The page reads the user to show from the userId extra.
        return Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("userId", userId)).setup().get();
    }

    private static View header(UserInfoActivity page) {
        RecyclerView rv = page.findViewById(R.id.rv_pages);
        // The header is added once the first load returns. Waiting for it makes sure position 0 is
        // the header and not a work row.
        Wait.until(() -> rv.getAdapter() != null && ((CommonAdapter) rv.getAdapter()).getHeaderLayoutCount() > 0);
        Ui.idle();
        return rv.getLayoutManager().findViewByPosition(0);
    }

    /** Header, works, follow and unfollow with confirm, fans and collections. */
    @Test
    public void anotherUsersPageFollowsAndUnfollows() {
        SignIn.as("demo", "demo123");
        UserInfoActivity page = open("10003");
        View h = header(page);
        RecyclerView rv = page.findViewById(R.id.rv_pages);
        assertEquals("汤姆", Ui.text(h, R.id.tv_user_name));
        // User 10003 has one work in the list and no fans yet.
        assertEquals(1, ((CommonAdapter) rv.getAdapter()).getData().size());
        assertEquals("+关注", Ui.text(h, R.id.tv_add_follow));
        assertEquals("0", Ui.text(h, R.id.tv_fans));

        Ui.click(h.findViewById(R.id.tv_add_follow));
        // The follow raises the fan count to 1. The button's label also changes from the follow
        // prompt.
        Wait.until(() -> "1".equals(Ui.text(h, R.id.tv_fans)));
        assertTrue(demoFollowsTom());
        assertEquals("互相关注", Ui.text(h, R.id.tv_add_follow));

        Ui.click(h.findViewById(R.id.ll_fans));
        // The fans list opens with the page owner's id as author_id.
        Intent fans = shadowOf(page).getNextStartedActivity();
        assertEquals(FansActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("10003", fans.getStringExtra("author_id"));
        Ui.click(h.findViewById(R.id.ll_collection));
        assertEquals(CollectionActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Unfollowing asks first. The positive button removes the follow record and takes the fan
        // count back to 0.
        Ui.click(h.findViewById(R.id.tv_add_follow));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> "0".equals(Ui.text(h, R.id.tv_fans)));
        assertFalse(demoFollowsTom());
        assertEquals("+关注", Ui.text(h, R.id.tv_add_follow));
    }

    /** Signed out: the page shows, following asks to sign in; an unknown user fails. */
    @Test
    public void followingNeedsSignInAndAnUnknownUserShowsTheFailure() {
        UserInfoActivity page = open("10002");
        View h = header(page);
        assertEquals("莉莉", Ui.text(h, R.id.tv_user_name));
        // While signed out, following shows ThirdLoginFragment in the page's fragment manager.
        Ui.click(h.findViewById(R.id.tv_add_follow));
        assertNotNull(Ui.find(page.getSupportFragmentManager(), ThirdLoginFragment.class));

        // An unknown id shows the load-failure view. The view is checked for null before isShown
        // because it may not exist until the failure.
        UserInfoActivity missing = open("99999");
        Wait.until(() -> missing.findViewById(R.id.tv_load_fail) != null
                && missing.findViewById(R.id.tv_load_fail).isShown());
    }

    /** The author card opens the author's page. */
    @Test
    public void authorCardOpensTheAuthorsPage() {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get();
        // The bean has applyStatus 2, and the card shows iv_vip for it.
        WorksInfo.UserInfoBean author = JsonUtils.fromJson(
                "{\"id\":\"10002\",\"authorName\":\"莉莉\",\"introduction\":\"爱烘焙\",\"sex\":2,\"applyStatus\":2,\"headImg\":\"img/head/10002.png\"}",
                WorksInfo.UserInfoBean.class);
        UserInfoDialogFragment card = UserInfoDialogFragment.newInstance(author);
        card.show(host.getSupportFragmentManager(), "card");
        Ui.idle();
        assertEquals("莉莉", Ui.text(card.getView(), R.id.tv_user_name));
        assertEquals("爱烘焙", Ui.text(card.getView(), R.id.tv_user_desc));
        assertEquals(View.VISIBLE, card.getView().findViewById(R.id.iv_vip).getVisibility());
        // btn_check starts UserInfoActivity from the host activity with the author's id.
        Ui.click(card.getView().findViewById(R.id.btn_check));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("userId"));
    }
}
