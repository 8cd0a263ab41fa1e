/*
 * Discovery tab that shows a search box above a pager of theme pages. loadData starts the hot-word
 * and theme requests, and the presenter answers through setSearchHint, showThemes or
 * showNetworkError. showThemes puts a local home entry in front of the server themes and builds
 * the pager adapter only once. Tapping the no-network view retries the theme load.
 * ThemePagerAdapter chooses each page's fragment by the theme's name.
 */
package com.cytevia.personal.ui.find;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.ui.author.recommend.RecommendAuthorFragment;
import com.cytevia.personal.ui.find.action.ActionFragment;
import com.cytevia.personal.ui.find.recommend.FindRecommendFragment;
import com.cytevia.personal.ui.find.theme.FindThemeFragment;
import com.cytevia.personal.ui.search.SearchActivity;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.WrapContentHeightViewPager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements FindView {
    @BindView(R.id.find_search)
    TextView findSearchText;

    @BindView(R.id.find_pager)
    WrapContentHeightViewPager pager;

    @BindView(R.id.find_toolbar)
    View toolbarView;
    @BindView(R.id.find_indicator)
    TabPageIndicator indicator;

    @BindView(R.id.ll_no_network)
    View llNoNetWork;

    @BindView(R.id.find_scroll_view)
    NestedScrollView findScrollView;

    private ThemePagerAdapter pagerAdapter;
    private List<Theme> themes = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void setupSystemUi() {
        // The light-status-bar flag exists only from API 23, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //设置状态栏字体颜色为黑色
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return createFindPresenter();
    }

    protected FindPresenter createFindPresenter() {
        return new FindPresenter();
    }

    @Override
    protected void loadData() {
        // Both requests start together. The loading indicator is dismissed by showThemes or
        // showNetworkError, never by the hint request.
        showLoading();
        ((FindPresenter) mPresenter).loadHotWord();
        ((FindPresenter) mPresenter).loadThemes();
    }

    @Override
    public void showThemes(List<Theme> themes) {
        pager.setVisibility(View.VISIBLE);
        dismissLoading();
        // Copied so that inserting the home entry below does not change the caller's list.
        this.themes = new ArrayList<>(themes);

        // An empty list shows the no-network layout, the same as a failed request.
        if (themes.size() > 0) {
            // A theme named 首页 is inserted at index 0, and the adapter maps that name to the
            // recommendation page, so every server theme shifts by one. For example, three server
            // themes give four pages.
            Theme recommendTheme = new Theme();
            recommendTheme.setName("首页");
            this.themes.add(0, recommendTheme);
            // Only the first non-empty result builds the adapter, and the adapter keeps that list.
            // Later results reassign this.themes and update visibility but leave the pages as they
            // are.
            if (pagerAdapter == null) {
                pagerAdapter = new ThemePagerAdapter(getChildFragmentManager(),this.themes, this);
                // A limit of count minus one keeps every page alive once it is created. With four
                // pages the limit is 3.
                pager.setOffscreenPageLimit(this.themes.size() - 1);
                pager.setAdapter(pagerAdapter);
                indicator.setViewPager(pager, 0);
            }
            toolbarView.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            findScrollView.setVisibility(View.VISIBLE);
            llNoNetWork.setVisibility(View.GONE);
        } else {
            toolbarView.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            findScrollView.setVisibility(View.GONE);
            llNoNetWork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-attaches the indicator to the pager with position as the current item.
     */
    public void selectTab(int position) {
        indicator.setViewPager(pager, position);
    }

    /**
     * Also hides the pager. showThemes makes the pager visible again as its first step.
     */
    @Override
    public void showNetworkError() {
        UiUtils.postShortToast(R.string.load_fail);
        dismissLoading();
        toolbarView.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
        llNoNetWork.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSearchHint(String hintText) {
        findSearchText.setHint(hintText);
    }

    @OnClick({R.id.find_search, R.id.ll_no_network})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Taps that UiUtils.isFastClick flags as too quick are ignored.
        if (!UiUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.find_search:
                    goActivity(SearchActivity.class);
                    break;
                case R.id.ll_no_network:
                    // The retry reloads only the themes; the hot word is not requested again.
                    showLoading();
                    llNoNetWork.setVisibility(View.GONE);
                    ((FindPresenter) mPresenter).loadThemes();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds each page's fragment on demand from the themes list. It holds the host fragment so it
     * can pass it to the home page.
     */
    static class ThemePagerAdapter extends FragmentPagerAdapter {
        private List<Theme> themes = new ArrayList<>();
        private FindFragment host;

        private ThemePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public ThemePagerAdapter(FragmentManager fragmentManager, List<Theme> themes, FindFragment host) {
            this(fragmentManager);
            this.themes = themes;
            this.host = host;
        }

        @Override
        public Fragment getItem(int position) {
            // The names 首页, 活动 and 作者 select the recommendation, activity and author fragments,
            // and any other theme gets a theme fragment built from itself. Matching is by name
            // only, so a server theme with one of those names also gets the special page.
            return "首页".equals(themes.get(position).getName()) ? FindRecommendFragment.newInstance(host) :
                    "活动".equals(themes.get(position).getName()) ? ActionFragment.newInstance() :
                            "作者".equals(themes.get(position).getName()) ? RecommendAuthorFragment.newInstance() :
                                    FindThemeFragment.newInstance(themes.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return themes.get(position).getName();
        }

        @Override
        public int getCount() {
            return themes.size();
        }
    }
}
