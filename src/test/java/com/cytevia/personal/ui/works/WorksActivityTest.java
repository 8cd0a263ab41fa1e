package com.cytevia.personal.ui.works;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.ui.page.PageApi;
import com.cytevia.personal.ui.preview.users.UsersActivity;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * WorksActivity is the base of works-list screens, and no screen of the app extends it; the test
 * starts a plain one by its Intent, lists the signed-in user's works from the stand-in in its
 * rows and taps their upvoters.
 */
@RunWith(RobolectricTestRunner.class)
public class WorksActivityTest {

    /** A works list holding the rows of WorksActivity, and nothing more. */
    public static class Works extends WorksActivity<WorksBasePresenter> {
        RecyclerView list;
        WorkAdapter rows;

        @Override
        protected int getRootView() {
            return 0;
        }

        @Override
        protected WorksBasePresenter createPresenter() {
            return null;
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this));
            rows = new WorkAdapter();
            rows.activity = this;
            list.setAdapter(rows);
            setContentView(list);
        }

        @Override
        protected void setListener() {
        }

        @Override
        public void openPage(LongPage page) {
        }

        @Override
        public void onFollowSuccess(String follow, int status) {
        }

        @Override
        public void onUnfollowFail() {
        }

        @Override
        public void followAuthor(String follow) {
        }

        @Override
        public void onDeleteSuccess(int position) {
        }

        @Override
        public void onPraiseSuccess(int position) {
        }

        @Override
        public void onPraiseFail() {
        }

        @Override
        public void onCollectSuccess(int position) {
        }

        @Override
        public void onCollectFail() {
        }

        @Override
        public void onRequestError() {
        }
    }

    private static View row(Works works, String title) {
        for (int i = 0; i < works.list.getChildCount(); i++) {
            View row = works.list.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.action_list)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void rowsShowTheWorksAndTheirUpvoters() throws Exception {
        SignIn.as("demo", "demo123");
        List<LongPage> mine = JsonUtils.fromJson(ApiFactory.create(PageApi.class).getMyPages(1).execute().body().getString("list"),
                new TypeToken<List<LongPage>>() {
                }.getType());
        Works works = Robolectric.buildActivity(Works.class, new Intent(RuntimeEnvironment.getApplication(), Works.class)).setup().get();
        works.rows.setNewData(mine);
        works.list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        works.list.layout(0, 0, 800, 3000);

        View spring = row(works, "西湖春游");
        assertEquals("浏览：120", ((TextView) spring.findViewById(R.id.production_time)).getText().toString());
        assertEquals("2", ((TextView) spring.findViewById(R.id.tv_text)).getText().toString());
        spring.findViewById(R.id.follow_works_more).performClick();
        Intent users = shadowOf(works).getNextStartedActivity();
        assertEquals(UsersActivity.class.getName(), users.getComponent().getClassName());
        assertEquals("20001", users.getStringExtra("page_id"));

        row(works, "我的早餐").findViewById(R.id.follow_works_more).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("还没有点赞哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(works).getNextStartedActivity());
    }
}
