/*
 * Shows server audio grouped by category as tabbed pages. initViews asks AudioCategoryPresenter
 * for the categories. showCategories then builds one AudioListFragment per category, giving each
 * the category id as "biz_type", the current selection, and the play listener. It places these
 * pages in a ViewPager titled by a TabPageIndicator, and each page loads its own list.
 */
package com.cytevia.personal.ui.audio.remote;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.AudioCategory;
import com.cytevia.personal.ui.audio.AudioPlayListener;
import com.cytevia.personal.utils.UiUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐分类
 */
public class LibraryAudioFragment extends BaseFragment implements AudioCategoryView, ViewPager.OnPageChangeListener {
    @BindView(R.id.tab_indicator)
    TabPageIndicator tabIndicator;
    @BindView(R.id.pager)
    ViewPager pager;
    /**
     * Rebuilt in full on each showCategories call; entry i belongs to category i.
     */
    private List<AudioListFragment> fragments;
    private String selectedUrl;
    /**
     * Copied into each page when the pages are built, so it must be set before the categories
     * arrive to reach them.
     */
    private AudioPlayListener audioListener;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void readArguments() {
        selectedUrl = getArguments().getString("selected_music_url");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_library_audio;
    }

    protected AudioCategoryPresenter buildPresenter() {
        return new AudioCategoryPresenter();
    }

    @Override
    protected void initListeners() {
        // The page callbacks below are empty, so page changes trigger nothing here.
        pager.addOnPageChangeListener(this);
    }

    @Override
    protected void initViews() {
        ((AudioCategoryPresenter) presenter).loadCategories();
    }

    @Override
    public void showCategories(List<AudioCategory> list) {
        createFragments(list);
        // The child fragment manager keeps the pages owned by this fragment.
        LibraryPagerAdapter pagerAdapter = new LibraryPagerAdapter(getChildFragmentManager(), fragments, list);
        pager.setAdapter(pagerAdapter);
        // A limit equal to the category count keeps every page alive, so each list loads once and
        // keeps its position. For example, 5 categories with a limit of 5 retain all pages.
        pager.setOffscreenPageLimit(list.size());
        // The pager's adapter is set first, because the indicator reads its tab titles from it.
        tabIndicator.setViewPager(pager);
    }

    @Override
    public void showLoadError() {
        // Only a toast is shown; nothing retries the request.
        UiUtils.postShortToast(R.string.load_fail);
    }

    /**
     * Serves pages and titles from two parallel lists that must have the same length and order.
     * The page count comes from the fragment list.
     */
    static class LibraryPagerAdapter extends FragmentPagerAdapter {

        private List<AudioListFragment> fragments;
        private List<AudioCategory> categories;

        public LibraryPagerAdapter(FragmentManager fm, List<AudioListFragment> fragments, List<AudioCategory> categories) {
            super(fm);
            this.fragments = fragments;
            this.categories = categories;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }
    }

    private void createFragments(List<AudioCategory> categories) {
        fragments = new ArrayList<>();
        AudioListFragment fragment;
        Bundle args;
        for (AudioCategory category : categories) {
            fragment = new AudioListFragment();
            args = new Bundle();
            // No "audio_source" is passed, so each page reads 0 and loads by this category id.
            args.putString("biz_type", category.getId());
            args.putString("selected_music_url", selectedUrl);
            fragment.setArguments(args);
            // The listener is set as a field on the page, not through the Bundle.
            fragment.setAudioListener(audioListener);
            fragments.add(fragment);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setAudioListener(AudioPlayListener listener) {
        this.audioListener = listener;
    }

}
