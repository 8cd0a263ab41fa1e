package com.cytevia.personal.ui.page;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The works lists of ui/page. No screen of the app adds them (the main screen's tabs are
 * others), so the test hosts the page fragment in a plain screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PageListsTest {

    /** A plain screen of the app's kind (the fragments look their host up as the app's base screen). */
    public static class Host extends com.cytevia.personal.base.BaseActivity<com.cytevia.personal.base.BasePresenter> {
        @Override
        protected com.cytevia.personal.base.BasePresenter createPresenter() {
            return null;
        }

        @Override
        protected int getRootView() {
            return 0;
        }

        @Override
        protected void setListener() {
        }

        @Override
        protected void initData(android.os.Bundle savedInstanceState) {
        }
    }

    /** The long-page list's cards, once PageFragment has shown it. */
    public static RecyclerView cards(PageFragment page) {
        for (android.support.v4.app.Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child instanceof LongPageFragment && child.getView() != null) {
                return child.getView().findViewById(R.id.rv_cards);
            }
        }
        return null;
    }

    @Test
    public void myWorksListedInTheFirstTab() {
        SignIn.as("demo", "demo123");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PageFragment page = new PageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Wait.until(() -> cards(page) != null && cards(page).getAdapter() != null && cards(page).getAdapter().getItemCount() > 1);
        RecyclerView cards = cards(page);
        cards.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 800, 3000);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView name = cards.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                titles.add(name.getText().toString());
            }
        }
        java.util.Collections.sort(titles);
        assertEquals(java.util.Arrays.asList("我的早餐", "西湖春游"), titles);

        page.getView().findViewById(R.id.rl_pc).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) page.getView().findViewById(R.id.viewpager)).getCurrentItem());

        // The view is made anew (as after back navigation) while the fragment stays: its pager shows the pages again.
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(2, ((android.support.v4.view.ViewPager) page.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
