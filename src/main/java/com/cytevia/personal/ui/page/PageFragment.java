/*
 * Shows a two-page swipe view whose header has two tabs ("mobile" and "pc"). The tab highlight and
 * the visible page stay in sync from both directions. Tapping a tab header calls selectTab, which
 * moves the pager. Swiping the pager fires onPageSelected, which calls selectTab to move the
 * highlight. The child pages, the list that holds them and the adapter are built once and kept, so
 * a recreated view reuses them. setupViewPager and selectTab read the bound view fields, so they
 * only work after view binding has filled those fields.
 */
package com.cytevia.personal.ui.page;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.edit.EditActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class PageFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG = PageFragment.class.getSimpleName();
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.rl_mobile)
    RelativeLayout rlMobile;
    @BindView(R.id.rl_pc)
    RelativeLayout rlPc;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_pc)
    TextView tvPc;
    @BindView(R.id.iv_mobile_dot)
    ImageView ivMobileDot;
    @BindView(R.id.iv_pc_dot)
    ImageView ivPcDot;
    @BindView(R.id.mobile_bottom_line)
    View mobileBottomLine;
    @BindView(R.id.pc_bottom_line)
    View pcBottomLine;
    @BindView(R.id.ll_not_signin)
    LinearLayout llNotSignin;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.rl_load_error)
    RelativeLayout rlLoadError;
    @BindView(R.id.iv_scene_search)
    ImageView iv_scene_search;


    /**
     * Created once in setupViewPager and kept for the fragment's lifetime, so recreating the view
     * does not make new pages.
     */
    private LongPageFragment longPageFragment = null;
    private CardsFragment cardsFragment = null;
    /**
     * List order fixes the page index: 0 is the long page and 1 is the cards page, matching the 0
     * and 1 that selectTab and onClick use.
     */
    private List<BaseFragment> fragments;
    private PageAdapter pagerAdapter;

    /**
     * Serves pages straight from the shared list, so the list's size is the page count and its
     * order is the page order.
     */
    private static class PageAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        /**
         * Keeps the caller's list reference rather than a copy, so later changes to that list
         * change what the adapter returns.
         */
        public PageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene;
    }

    @Override
    protected BasePresenter providePresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    protected void setListeners() {
        // Every clickable view shares this fragment as its listener, and onClick tells them apart
        // by view id.
        tvLogin.setOnClickListener(PageFragment.this);
        rlMobile.setOnClickListener(this);
        rlPc.setOnClickListener(this);
        // Keeps the tab highlight correct when the user swipes instead of tapping a tab.
        viewPager.addOnPageChangeListener(this);
        rlLoadError.setOnClickListener(this);
        iv_scene_search.setOnClickListener(this);
    }

    /**
     * Safe to call again: the list and adapter are only built when still null, a new view's pager
     * gets the adapter, and the view always ends on tab 0.
     */
    @Override
    protected void initViews() {
        setupViewPager();
    }

    protected void setupViewPager() {
        // Guarded so a second call, for example after the view is recreated, does not add
        // duplicate pages to the list.
        if (fragments == null) {
            fragments = new ArrayList<>();
            longPageFragment = new LongPageFragment();
            cardsFragment = new CardsFragment();
            fragments.add(longPageFragment);
            fragments.add(cardsFragment);
        }
        if (pagerAdapter == null) {
            // Uses the child fragment manager because the pages live inside this fragment rather
            // than directly in the activity.
            pagerAdapter = new PageAdapter(getChildFragmentManager(), fragments);
        }
        // Set on every call because a recreated view brings a new ViewPager instance that has no
        // adapter yet.
        viewPager.setAdapter(pagerAdapter);
        selectTab(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager is already at this position, so selectTab only updates the highlight and skips
        // setCurrentItem.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Hands the click to the GrowingIO agent before dispatching it.
        VdsAgent.onClick(this, v);
        // Views whose ids have no case here are ignored.
        switch (v.getId()) {
            case R.id.rl_mobile:
                selectTab(0);
                break;
            case R.id.rl_pc:
                selectTab(1);
                break;
            case R.id.fab:
                goActivity(EditActivity.class);
                break;

        }
    }


    /**
     * Sets the selected state on each tab's text and bottom line; for example, 1 selects the pc
     * pair and clears the mobile pair. Any value other than 0 or 1 leaves both tabs unselected.
     * The jump is made without animation.
     */
    private void selectTab(int currentItem) {
        tvMobile.setSelected(currentItem == 0);
        mobileBottomLine.setSelected(currentItem == 0);
        tvPc.setSelected(currentItem == 1);
        pcBottomLine.setSelected(currentItem == 1);
        // setCurrentItem fires onPageSelected, which calls back into this method; this check stops
        // that second call from setting the page again.
        if (viewPager.getCurrentItem() != currentItem) {
            viewPager.setCurrentItem(currentItem, false);
        }
    }
}
