/*
 * Supplies one LibPicChildFragment per picture category, titled by the category name and given the
 * category id. The list passed to the constructor is used as is.
 */
package com.cytevia.personal.ui.picture.replace;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

import com.cytevia.personal.model.domain.PicCategory;
import com.cytevia.personal.utils.Logger;

/**
 * 图片库adapter
 */
public class LibPicTabAdapter extends FragmentPagerAdapter {
    private List<PicCategory> categories = new LinkedList<>();

    /**
     * Used only through the public constructor below.
     */
    private LibPicTabAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    public LibPicTabAdapter(FragmentManager fragmentManager, List<PicCategory> classifications) {
        this(fragmentManager);
        this.categories = classifications;
    }

    @Override
    public Fragment getItem(int position) {
        LibPicChildFragment fragment = new LibPicChildFragment();
        fragment.setCategoryId(categories.get(position).getId());
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    /**
     * Only logs. Without the super call, the page's fragment is not detached when the pager drops
     * it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.logDebug("destroyItem", categories.get(position).getName());
    }
}
