/*
 * Feeds the library ViewPager one new SelectMusicFragment per tab item, titles pages with tab
 * names, and records the page the pager marks as primary. The activity uses that page through
 * getCurrentFragment to clear its pick on tab and page changes.
 */
package com.cytevia.personal.ui.music;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public class SelectMusicTabAdapter extends FragmentPagerAdapter {
    private List<MusicTabItem> tabs = new LinkedList<>();
    private SelectMusicFragment currentFragment;
    private String type;
    private long topicId;

    /**
     * Private; only the public constructor uses it to pass the manager to the superclass.
     */
    private SelectMusicTabAdapter(FragmentManager fm) {
        super(fm);
    }

    public SelectMusicTabAdapter(FragmentManager fm, List<MusicTabItem> tabls, String type, long topicId) {
        this(fm);
        this.tabs = tabls;
        this.type = type;
        this.topicId = topicId;
    }

    @Override
    public int getCount() {
        // A null tab list reports one page.
        return tabs != null ? tabs.size() : 1;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter only asks for a new fragment when none is stored for that position.
        return new SelectMusicFragment(tabs.get(position), type, topicId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }

    /**
     * Records the primary page without calling the superclass; with an empty or null tab list
     * currentFragment stays unchanged.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // 在用户切换标签到这个标签栏时执行，然后设置当前选中的标签
        if (tabs != null && tabs.size() != 0) {
            currentFragment = (SelectMusicFragment) object;
        }
    }

    /**
     * Null until a page has first been made primary.
     */
    public SelectMusicFragment getCurrentFragment() {
        return this.currentFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
