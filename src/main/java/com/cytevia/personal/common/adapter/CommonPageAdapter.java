/*
 * Serves a list of already-built views to a ViewPager, using each view itself as the key for its
 * page.
 */
package com.cytevia.personal.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 类描述: ViewPager的适配器
 */
public class CommonPageAdapter extends PagerAdapter {
    /**
     * Stored as given, not copied, so the page count follows this list's size.
     */
    private List<View> views;

    public CommonPageAdapter(List<View> views) {
        super();
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Skips removal when the position is past the end of the list, for example after the list
        // has shrunk.
        if (position < views.size()) {
            ((ViewPager) container).removeView(views.get(position));
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
