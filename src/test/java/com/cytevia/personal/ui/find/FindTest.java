/*
 * Exercises the discover tab of MainActivity against data in the StandInServer store. It covers
 * theme tabs and the search hint, the recommended list with its activity strip and banners, the
 * retry view when the theme dictionary is missing, the activities list, and lazy paging in a theme
 * tab. Each test waits with Wait.until for asynchronous loads to land, then reads adapters and the
 * intents that Screens.next reports as started from main. Some tests change the store before the
 * screen is built, so the app sees the altered data on its very first request.
 */
package com.cytevia.personal.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.Wait;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.find.recommend.FindRecommendFragment;
import com.cytevia.personal.ui.find.theme.FindThemeFragment;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.ui.search.SearchActivity;
import com.cytevia.personal.ui.action.ActionActivity;
import com.cytevia.personal.ui.find.action.ActionFragment;
import com.cytevia.personal.ui.webview.WebViewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import android.support.v4.widget.SwipeRefreshLayout;
import java.lang.reflect.Field;
import com.jude.rollviewpager.RollPagerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FindTest {
    /** Theme tabs from the server after "首页", the first hot word as hint, the box opens search. */
    @Test
    public void discoverTabShowsThemeTabsAndHotWordAndOpensSearch() {
        MainActivity main = Screens.main();
        FindFragment find = Screens.fragment(main, FindFragment.class);
        ViewPager pager = find.getView().findViewById(R.id.find_pager);
        TextView search = find.getView().findViewById(R.id.find_search);
        // Waiting on the hint as well as the adapter makes sure both the theme load and the
        // hot-word load have finished before anything is asserted.
        Wait.until(() -> pager.getAdapter() != null && "旅行".equals(String.valueOf(search.getHint())));
        assertEquals(5, pager.getAdapter().getCount());
        // Exact titles in pager order; a sixth tab or a different order fails the test.
        String[] titles = {"首页", "活动", "作者", "旅行", "生活"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        assertEquals("旅行", search.getHint().toString());

        search.performClick();
        assertEquals(SearchActivity.class.getName(), Screens.target(Screens.next(main)));
    }

    /** Recommended works with the activity strip at row 3; a row and a banner open the browser. */
    @Test
    public void homeListShowsHotWorksActivityStripAndBanners() {
        MainActivity main = Screens.main();
        FindRecommendFragment home = Screens.fragment(main, FindRecommendFragment.class);
        RecyclerView rv = home.getView().findViewById(R.id.rv_cards);
        // More than four items guarantees that index 3 (the strip) exists and that real rows
        // surround it.
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 4);
        CommonAdapter<?> adapter = (CommonAdapter<?>) rv.getAdapter();
        WorksInfo strip = (WorksInfo) adapter.getData().get(3);
        // The strip entry carries no works code, which is what sets it apart from a real work.
        assertNull(strip.getCode());
        WorksInfo first = (WorksInfo) adapter.getData().get(0);
        assertTrue(first.getCode().startsWith("w2000"));

        // The first data row sits right after the headers, so tapping it should open
        // BrowseActivity with the first work's code.
        Screens.tap(Screens.row(rv, adapter.getHeaderCount()));
        Intent browse = Screens.next(main);
        assertEquals(BrowseActivity.class.getName(), Screens.target(browse));
        assertEquals(first.getCode(), browse.getStringExtra("works_code"));

        // Position 0 is the header that holds the banner carousel.
        View banner = Screens.row(rv, 0).findViewById(R.id.roll_pager);
        RollPagerView roll = (RollPagerView) banner;
        Wait.until(() -> roll.getViewPager().getAdapter() != null);
        Screens.relayout(roll);
        // Banners: the common one (target 3, a web page), then the android one (target 1, opens the browser).
        boolean androidBanner = roll.getViewPager().getCurrentItem() % 2 == 1;
        Screens.tap(banner);
        Intent bannerIntent = Screens.next(main);
        // The branch follows the carousel's page at tap time: odd items, such as 1 or 3, are the
        // android banner, and even items are the common one.
        if (androidBanner) {
            assertEquals(BrowseActivity.class.getName(), Screens.target(bannerIntent));
            assertTrue(bannerIntent.hasExtra("banner"));
        } else {
            assertEquals(WebViewActivity.class.getName(), Screens.target(bannerIntent));
            assertEquals("http://app.prodshare.example/s/w20006", bannerIntent.getStringExtra("aboutyqx"));
        }
    }

    /** Retry: no themes from the server shows the retry view; a tap on it loads the tabs. */
    @Test
    public void noThemesShowsRetryViewThatReloads() {
        // The theme dictionary is removed before the screen is built, so the first load gets no
        // themes; the removed value is kept so it can be put back later.
        JsonElement themes = StandInServer.store().dicts.remove("app_foto_style_type");
        MainActivity main = Screens.main();
        FindFragment find = Screens.fragment(main, FindFragment.class);
        View retry = find.getView().findViewById(R.id.ll_no_network);
        ViewPager pager = find.getView().findViewById(R.id.find_pager);
        Wait.until(() -> retry.getVisibility() == View.VISIBLE);
        // No pager adapter is set while the retry view is showing.
        assertNull(pager.getAdapter());

        // The dictionary is restored before the tap, so the reload succeeds with the same five
        // tabs.
        StandInServer.store().dicts.add("app_foto_style_type", themes);
        retry.performClick();
        Wait.until(() -> pager.getAdapter() != null);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** The activities tab lists the server's activities; a row opens the activity. */
    @Test
    public void activitiesTabListsActivitiesAndOpensOne() {
        MainActivity main = Screens.main();
        ActionFragment actions = Screens.fragment(main, ActionFragment.class);
        RecyclerView rv = actions.getView().findViewById(R.id.action_rv);
        Wait.until(() -> rv.getAdapter() != null && ((CommonAdapter<?>) rv.getAdapter()).getData().size() > 0);
        CommonAdapter<?> adapter = (CommonAdapter<?>) rv.getAdapter();
        // Every activity in the store is listed; none is filtered out.
        assertEquals(StandInServer.store().activities.size(), adapter.getData().size());
        View row = Screens.row(rv, adapter.getHeaderCount());
        assertEquals("春日摄影大赛", ((TextView) row.findViewById(R.id.find_action_name)).getText().toString());

        row.findViewById(R.id.find_action_layout).performClick();
        Intent open = Screens.next(main);
        assertEquals(ActionActivity.class.getName(), Screens.target(open));
        assertEquals("w20006", open.getStringExtra("action_code"));
    }


    /** A theme tab loads its works when first shown, 30 a page; load-more brings the rest; refresh starts again. */
    @Test
    public void themeTabLoadsLazilyPagesAndRefreshes() throws Exception {
        // Adds 31 copies of work 20001, each dated 1000+i ms before the base, so they sort after
        // the newer works; at 30 per page, the tab then needs a second page.
        JsonObject base = StandInServer.store().work("20001");
        for (int i = 0; i < 31; i++) {
            // The ids are built by appending i as text, so they run from 21000 to 210030 (i=12
            // gives 210012) and stay unique.
            StandInServer.store().works.add(travel(base, "2100" + i, base.get("createTime").getAsLong() - 1000 - i));
        }
        MainActivity main = Screens.main();
        FindFragment find = Screens.fragment(main, FindFragment.class);
        ViewPager pager = find.getView().findViewById(R.id.find_pager);
        Wait.until(() -> pager.getAdapter() != null);
        FindThemeFragment travel = Screens.fragment(main, FindThemeFragment.class);
        RecyclerView rv = travel.getView().findViewById(R.id.rv_cards);
        // The travel tab's fragment exists but has loaded nothing, because it has not yet been
        // shown.
        assertNull(rv.getAdapter());

        // Item 3 is the 旅行 tab; passing false skips the scroll animation.
        pager.setCurrentItem(3, false);
        Wait.until(() -> rv.getAdapter() != null);
        CommonAdapter<?> adapter = (CommonAdapter<?>) rv.getAdapter();
        assertEquals(30, adapter.getData().size());
        // Binding the last row triggers load-more; reaching 34 means the theme holds the 31 added
        // works plus 3 that were already in the store.
        Screens.row(rv, adapter.getItemCount() - 1);
        Wait.until(() -> adapter.getData().size() == 34);

        // A work newer than all others is added after paging; a refresh must restart from the
        // first page for it to land at index 0.
        StandInServer.store().works.add(travel(base, "22000", System.currentTimeMillis()));
        SwipeRefreshLayout srl = travel.getView().findViewById(R.id.srl);
        // SwipeRefreshLayout has no public call that fires its listener, so the private mListener
        // field is read by reflection and invoked directly, just as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        Wait.until(() -> "w22000".equals(((WorksInfo) adapter.getData().get(0)).getCode()));
    }

    /**
     * Deep-copies base so that edits leave the stored work untouched, then overrides id, code ("w"
     * plus id), title and createTime; every other field, the theme included, stays as in base.
     */
    private static JsonObject travel(JsonObject base, String id, long time) {
        JsonObject w = base.deepCopy();
        w.addProperty("id", id);
        w.addProperty("code", "w" + id);
        w.addProperty("title", "旅行" + id);
        w.addProperty("createTime", time);
        return w;
    }

}
