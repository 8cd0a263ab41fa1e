package com.cytevia.personal.widget;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

/**
 * Endless banner pager adapter: subclasses give getView(container, realPosition) and
 * getRealCount().
 */
public abstract class LoopViewPagerAdapter extends LoopPagerAdapter {

    public LoopViewPagerAdapter(RollPagerView viewPager) {
        // LoopPagerAdapter needs the RollPagerView to run its endless loop.
        super(viewPager);
    }
}
