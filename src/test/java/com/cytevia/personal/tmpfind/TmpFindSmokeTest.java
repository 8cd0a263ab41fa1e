package com.cytevia.personal.tmpfind;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.R;
import com.cytevia.personal.Wait;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.fans.FansActivity;
import com.cytevia.personal.ui.follow.FollowActivity;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.ui.message.MessageActivity;
import com.cytevia.personal.ui.message.collected.CollectedMessageActivity;
import com.cytevia.personal.ui.message.collected.LikedMessageActivity;
import com.cytevia.personal.ui.message.comment.CommentMessageActivity;
import com.cytevia.personal.ui.message.notification.NotificationActivity;
import com.cytevia.personal.ui.message.setting.MessageSettingActivity;
import com.cytevia.personal.ui.author.setting.FollowSettingActivity;
import com.cytevia.personal.ui.search.SearchActivity;
import com.cytevia.personal.utils.JsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class TmpFindSmokeTest {
    private void login() throws Exception {
        Response r = ApiFactory.getClient().newCall(new Request.Builder()
                .url(ServerUrls.apiHost + "login?username=demo&password=demo123")
                .post(RequestBody.create(null, new byte[0])).build()).execute();
        JSONObject o = new JSONObject(r.body().string());
        UserSession.saveUser(JsonUtils.fromJson(o.getString("obj"), UserBean.class));
    }

    private int rows(Activity a, int rvId) {
        RecyclerView rv = a.findViewById(rvId);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private void list(Class<? extends Activity> c, int rv, Intent extras) {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c);
        if (extras != null) i.putExtras(extras);
        Activity a = Robolectric.buildActivity(c, i).setup().get();
        try {
            Wait.until(() -> rows(a, rv) > 0);
            System.out.println("SMOKE " + c.getSimpleName() + " rows=" + rows(a, rv));
        } catch (AssertionError e) {
            System.out.println("SMOKE " + c.getSimpleName() + " NO ROWS " + rows(a, rv));
        }
    }

    @Test
    public void screens() throws Exception {
        login();
        list(NotificationActivity.class, R.id.rv_notification, null);
        list(CommentMessageActivity.class, R.id.rv_comment, null);
        list(CollectedMessageActivity.class, R.id.rv_collected, null);
        list(LikedMessageActivity.class, R.id.rv_collected, null);
        list(FansActivity.class, R.id.rv_fans, null);
        list(FollowActivity.class, R.id.follow_rv, null);
        Robolectric.buildActivity(MessageSettingActivity.class).setup();
        Robolectric.buildActivity(FollowSettingActivity.class).setup();
        Robolectric.buildActivity(MessageActivity.class).setup();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Wait.until(() -> rows(s, R.id.rv_recommend) > 0);
        System.out.println("SMOKE search recommend rows=" + rows(s, R.id.rv_recommend));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        main.findViewById(R.id.rb_message).performClick();
        Wait.until(() -> main.findViewById(R.id.tv_system_cnt) != null);
        Thread.sleep(500);
        Wait.until(() -> true);
        for (int id : new int[]{R.id.tv_comment_cnt, R.id.tv_collected_cnt, R.id.tv_like_cnt, R.id.tv_system_cnt}) {
            TextView t = main.findViewById(id);
            System.out.println("SMOKE count " + main.getResources().getResourceEntryName(id) + " vis=" + t.getVisibility() + " text=" + t.getText());
        }
        System.out.println("SMOKE msg dot vis=" + main.findViewById(R.id.tv_message_dot).getVisibility());
        main.findViewById(R.id.rb_find).performClick();
        Wait.until(() -> main.findViewById(R.id.rv_behavior) != null);
        try {
            Wait.until(() -> { RecyclerView rv = main.findViewById(R.id.rv_behavior); return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0; });
            System.out.println("SMOKE behavior rows=" + ((RecyclerView) main.findViewById(R.id.rv_behavior)).getAdapter().getItemCount());
        } catch (AssertionError e) { System.out.println("SMOKE behavior NO ROWS"); }
        main.findViewById(R.id.rb_selection).performClick();
        try {
            Wait.until(() -> { RecyclerView rv = main.findViewById(R.id.rv_cards); return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1; });
            System.out.println("SMOKE find rows=" + ((RecyclerView) main.findViewById(R.id.rv_cards)).getAdapter().getItemCount());
        } catch (AssertionError e) { System.out.println("SMOKE find NO ROWS"); }
        assertTrue(true);
    }
}
