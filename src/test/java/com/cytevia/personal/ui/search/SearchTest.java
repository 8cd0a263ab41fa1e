/*
 * Robolectric tests for SearchActivity's works tab and users tab. open builds the activity. search
 * types the words and fires the keyboard's search action, which is what starts a query. Results,
 * history and recommendations are then read from the tab fragments' views. History is stored in
 * CacheManager under "search_history" and persists between searches, so checks use containment and
 * order, not exact contents.
 */
package com.cytevia.personal.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cytevia.personal.CacheEntry;
import com.cytevia.personal.CacheManager;
import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.base.adapter.CommonAdapter;
import com.cytevia.personal.model.domain.Fans;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.find.Screens;
import com.cytevia.personal.ui.search.author.SearchAuthorFragment;
import com.cytevia.personal.ui.search.work.SearchWorkFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static SearchActivity open() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Wait.until(() -> true);
        return search;
    }

    private static void search(SearchActivity activity, String words) {
        EditText box = activity.findViewById(R.id.et_search);
        box.setText(words);
        // IME_ACTION_SEARCH stands for the keyboard's search key; no separate button is pressed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static SearchWorkFragment works(SearchActivity activity) {
        return Screens.fragment(activity, SearchWorkFragment.class);
    }

    /**
     * Null means no history is stored, which is the state after history is cleared.
     */
    private static String history() {
        CacheEntry entry = CacheManager.getInstance().get("search_history");
        return entry == null ? null : entry.getValue();
    }

    /** A typed search lists matching works, keeps the words in history; clear shows history; a row opens the browser. */
    @Test
    public void searchWorksShowsResultsAndHistory() {
        SearchActivity activity = open();
        View tab = works(activity).getView();
        RecyclerView recommend = tab.findViewById(R.id.rv_recommend);
        // The test waits for the recommendations first so the tab is fully set up before the
        // search replaces its view.
        Wait.until(() -> recommend.getAdapter() != null);
        search(activity, "日落");
        TextView result = tab.findViewById(R.id.tv_search_result);
        RecyclerView rv = tab.findViewById(R.id.rv_search);
        Wait.until(() -> rv.getAdapter() != null);
        // "日落" matches one work, the one titled "海边日落", whose code is w20003.
        assertEquals("搜索\"日落\"共 1 条", result.getText().toString());
        WorksInfo found = (WorksInfo) ((CommonAdapter<?>) rv.getAdapter()).getData().get(0);
        assertEquals("海边日落", found.getTitle());
        assertTrue(history().contains("日落"));
        // The search words are also reported to the server, which keeps them in its searches list.
        assertTrue(StandInServer.store().searches.stream().anyMatch(s -> "日落".equals(s.get("words").getAsString())));

        // Result rows come after the adapter's headers, so the first result sits at
        // getHeaderCount().
        Screens.tap(Screens.row(rv, ((CommonAdapter<?>) rv.getAdapter()).getHeaderCount()));
        Intent browse = Screens.next(activity);
        assertEquals(BrowseActivity.class.getName(), Screens.target(browse));
        assertEquals("w20003", browse.getStringExtra("works_code"));

        // Clearing empties the box, hides the result line and brings back the history list, with
        // the last search on top.
        activity.findViewById(R.id.iv_clear).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.GONE, result.getVisibility());
        ViewGroup historyList = recommend.getRootView().findViewById(R.id.ll_history_container);
        assertEquals("日落", ((TextView) historyList.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());
    }

    /** A hot word tap fills the box and searches; clearing history removes it. */
    @Test
    public void hotWordSearchesAndHistoryClears() {
        SearchActivity activity = open();
        View tab = works(activity).getView();
        RecyclerView recommend = tab.findViewById(R.id.rv_recommend);
        Wait.until(() -> recommend.getAdapter() != null);
        View header = Screens.row(recommend, 0);
        ViewGroup hot = header.findViewById(R.id.ll_hot_container);
        // Hot word index 3 is "日落" in the server's list; a change in that list's order would move
        // the index.
        assertEquals("日落", ((TextView) hot.getChildAt(3).findViewById(R.id.tv_text)).getText().toString());
        hot.getChildAt(3).performClick();
        assertEquals("日落", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        TextView result = tab.findViewById(R.id.tv_search_result);
        // A hot word tap both fills the box and runs the search.
        Wait.until(() -> result.getText().toString().startsWith("搜索\"日落\""));

        search(activity, "西湖");
        Wait.until(() -> result.getText().toString().startsWith("搜索\"西湖\""));
        activity.findViewById(R.id.iv_clear).performClick();
        View historyView = header.findViewById(R.id.ll_search_history);
        assertEquals(View.VISIBLE, historyView.getVisibility());
        // Clearing history hides the history section and removes the cache entry, so history()
        // returns null.
        header.findViewById(R.id.tv_clear_history).performClick();
        assertEquals(View.GONE, historyView.getVisibility());
        assertEquals(null, history());
    }

    /** History keeps the newest five, newest first; an empty result says so and shows the recommendations. */
    @Test
    public void historyKeepsNewestFiveAndEmptyResultShowsRecommendations() {
        SearchActivity activity = open();
        View tab = works(activity).getView();
        TextView result = tab.findViewById(R.id.tv_search_result);
        // Six searches against a five-entry cap: 词1 is dropped, and 词6, the newest, comes before
        // 词2.
        for (int i = 1; i <= 6; i++) {
            search(activity, "词" + i);
        }
        String stored = history();
        assertTrue(stored.indexOf("词6") < stored.indexOf("词2"));
        assertTrue(stored.contains("词2"));
        assertTrue(!stored.contains("词1"));
        // None of these words matches, so the empty-result message shows and the recommendations
        // stay visible.
        Wait.until(() -> "抱歉主人，找不到和您查询相符的内容和信息".equals(result.getText().toString()));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rv_recommend).getVisibility());
    }

    /** The users tab finds users by name and follows one. */
    @Test
    public void searchUsersAndFollow() {
        // tom (10003) searches for lily (10002).
        SignIn.as("tom", "tom123");
        SearchActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.vp_pager);
        // Switching to page 1 first sends the query to the users tab, SearchAuthorFragment.
        pager.setCurrentItem(1, false);
        search(activity, "莉莉");
        View tab = Screens.fragment(activity, SearchAuthorFragment.class).getView();
        TextView result = tab.findViewById(R.id.tv_search_result);
        RecyclerView rv = tab.findViewById(R.id.rv_search);
        // The test also waits for the result text, because the adapter can exist before the
        // results arrive.
        Wait.until(() -> rv.getAdapter() != null && result.getText().toString().startsWith("搜索"));
        CommonAdapter<?> adapter = (CommonAdapter<?>) rv.getAdapter();
        assertEquals(1, adapter.getData().size());
        assertEquals("10002", ((Fans) adapter.getData().get(0)).getUserInfo().getId());
        View row = Screens.row(rv, adapter.getHeaderCount());
        TextView follow = row.findViewById(R.id.tv_follow);
        // The row starts unfollowed. After the tap the server records 10003 to 10002, and the row
        // is looked up again to see the followed label.
        assertEquals("+关注", follow.getText().toString());
        Screens.tap(follow);
        Wait.until(() -> StandInServer.store().follows.stream().anyMatch(f -> "10003".equals(f.get("from").getAsString())
                && "10002".equals(f.get("to").getAsString())));
        Wait.until(() -> "已关注".equals(((TextView) Screens.row(rv, adapter.getHeaderCount()).findViewById(R.id.tv_follow)).getText().toString()));
    }
}
