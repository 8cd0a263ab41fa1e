/*
 * Hosts the search box and a two-tab pager whose pages are SearchWorkFragment and
 * SearchAuthorFragment, and turns user input into EventBus events that those pages react to. A
 * keyboard search or a TextHolder event posts a Logger carrying the keyword, and the clear button
 * posts a ClearSearchEvent. Keyboard searches are also written to the cached "search_history"
 * list, newest first and capped at five entries. The activity registers with EventBus in initData
 * and unregisters in onDestroy, so TextHolder events reach it only between those two calls.
 */
package com.cytevia.personal.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.CacheEntry;
import com.cytevia.personal.CacheManager;
import com.cytevia.personal.ClearSearchEvent;
import com.cytevia.personal.Logger;
import com.cytevia.personal.R;
import com.cytevia.personal.StatusBarUtils;
import com.cytevia.personal.TextHolder;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.SearchItem;
import com.cytevia.personal.ui.search.author.SearchAuthorFragment;
import com.cytevia.personal.ui.search.work.SearchWorkFragment;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.UiUtils;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.vp_pager)
    ViewPager pager;
    @BindView(R.id.tab_indicator)
    TabPageIndicator indicator;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    /**
     * Pager pages in tab order, filled in initData; index i is paired with titles[i] in
     * SearchPagerAdapter.
     */
    private List<BaseFragment> fragments;

    @Override
    protected int getRootView() {
        return R.layout.activity_search;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {
        ivClear.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Only IME_ACTION_SEARCH is consumed by returning true; other editor actions return false
        // and fall through to default handling.
        etSearch.setOnEditorActionListener((view, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = etSearch.getText().toString().trim();
                // The keyword is trimmed first, so a query of only spaces counts as empty, shows a
                // toast and starts no search.
                if (TextUtils.isEmpty(keyword)) {
                    UiUtils.postShortToast("请输入要搜索的内容");
                } else {
                    ((InputMethodManager) UiUtils.getAppContext().getSystemService(INPUT_METHOD_SERVICE))
                            .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // Every registered page receives the keyword through this event. History is
                    // saved only on this keyboard path, not for searches started by a TextHolder
                    // event.
                    EventBus.getDefault().post(new Logger(keyword));
                    saveSearchHistory(keyword);
                }
                handled = true;
            }
            return handled;
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColorCompat(
                this,
                ContextCompat.getColor(this, R.color.theme_main_color),
                ContextCompat.getColor(this, R.color.theme_main_color), false);

        EventBus.getDefault().register(this);
        
        fragments = new ArrayList<>();
        fragments.add(new SearchWorkFragment());
        fragments.add(new SearchAuthorFragment());

        pager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager(), fragments));
        // TabPageIndicator reads its tabs and titles from the pager's adapter, so the adapter must
        // be set on the pager before this call.
        indicator.setViewPager(pager);
    }

    private void hideKeyboard() {
        InputMethodManager mInputMethodManager = (InputMethodManager) etSearch.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_clear:
                // Empties the field; the ClearSearchEvent lets the pages reset their result views
                // as well.
                etSearch.setText(null);
                hideKeyboard();
                EventBus.getDefault().post(new ClearSearchEvent());
                break;
            case R.id.tv_cancel:
                // Cancel behaves exactly like the back key.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the JSON list stored under "search_history", puts the new keyword first, trims the
     * list to five and writes it back through CacheManager. Duplicates are kept, so searching "a"
     * twice stores two "a" entries.
     */
    private void saveSearchHistory(String keyword) {
        CacheEntry cacheEntry = CacheManager.getInstance().get("search_history");
        List<SearchItem> items = null;
        // A missing entry, or one with a null value, starts a fresh entry keyed "search_history";
        // a stored value that parses to null is replaced by an empty list below.
        if (cacheEntry == null || cacheEntry.getValue() == null) {
            cacheEntry = new CacheEntry();
            cacheEntry.setKey("search_history");
        } else {
            items = (List<SearchItem>) JsonUtils.fromJson(cacheEntry.getValue(),
                    new TypeToken<List<SearchItem>>() {
                    }.getType());
        }

        if (items == null) {
            items = new ArrayList<>();
        }

        // 最多保留5条搜索记录
        SearchItem searchItem = new SearchItem();
        searchItem.setWords(keyword);
        items.add(0, searchItem);
        // One item is added per call, so one removal keeps a five-item list at five: [a,b,c,d,e]
        // plus f becomes [f,a,b,c,d,e] and then [f,a,b,c,d].
        if (items.size() > 5) {
            items.remove(items.size() - 1);
        }

        cacheEntry.setValue(JsonUtils.toJson(items));
        CacheManager.getInstance().update(cacheEntry);
    }

    @Subscribe
    public void onSearchItemClickEvent(TextHolder event) {
        etSearch.setText(event.getText());
        ((InputMethodManager) UiUtils.getAppContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
        EventBus.getDefault().post(new Logger(event.getText()));
    }

    static class SearchPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;
        /**
         * Indexed by page position, so adding a third fragment needs a third title, or
         * getPageTitle throws ArrayIndexOutOfBoundsException.
         */
        private static final String[] titles = {"作品", "用户"};

        public SearchPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
