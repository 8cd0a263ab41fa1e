/*
 * Hosts a two-tab font screen, with a mall page and a mine page held as fragments in a
 * CustomViewPager. Header clicks and pager swipes both go through selectTab, which marks the
 * matching header pair as selected and moves the pager, so the highlight follows the visible page.
 * initData builds the fixed two-fragment list and hands it to FontPagerAdapter. No presenter is
 * created for this screen.
 */
package com.cytevia.personal.oldui.font;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.oldui.font.mall.FontMallFragment;
import com.cytevia.personal.oldui.font.mine.MyFontFragment;
import com.cytevia.personal.widget.CustomViewPager;
import com.cytevia.personal.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：字体商城
 */
public class FontMallActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.tv_mall)
    TextView tvMall;
    @BindView(R.id.mall_bottom_line)
    View mallBottomLine;
    @BindView(R.id.rl_mall)
    RelativeLayout rlMall;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.mine_bottom_line)
    View mineBottomLine;
    @BindView(R.id.rl_mine)
    RelativeLayout rlMine;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;

    @Override
    protected int getRootView() {
        return R.layout.activity_font_mall;
    }

    @Override
    protected void setListener() {
        // Both header containers share this activity as their listener, and onClick tells them
        // apart by view id.
        rlMall.setOnClickListener(this);
        rlMine.setOnClickListener(this);
        title.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A swipe reaches selectTab through onPageSelected, which keeps the headers in step with a
        // page the user dragged to.
        viewpager.addOnPageChangeListener(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Headers are marked before the adapter is attached. The order of the list below makes
        // index 0 the mall page and index 1 the mine page, matching the checks in selectTab.
        selectTab(0);
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(new FontMallFragment());
        fragmentList.add(new MyFontFragment());
        viewpager.setAdapter(new FontPagerAdapter(getSupportFragmentManager(), fragmentList));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This fires after a swipe or after setCurrentItem. selectTab then calls setCurrentItem
        // again with the page that is already current.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // A click on rl_mall maps to page 0 and a click on rl_mine maps to page 1. Any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.rl_mall:
                selectTab(0);
                break;
            case R.id.rl_mine:
                selectTab(1);
                break;

        }
    }

    /**
     * 切换界面
     *
     * @param position 头标位置
     */
    private void selectTab(int position) {
        // For position 0 or 1 exactly one header pair is selected. Any other value deselects both
        // pairs but still asks the pager for that page.
        tvMall.setSelected(position == 0);
        mallBottomLine.setSelected(position == 0);
        tvMine.setSelected(position == 1);
        mineBottomLine.setSelected(position == 1);
        viewpager.setCurrentItem(position);
    }


    /**
     * Pages come from a list built up front. getItem returns the same instance for a position, and
     * getCount is the list size, which is two here.
     */
    static class FontPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public FontPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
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
}
