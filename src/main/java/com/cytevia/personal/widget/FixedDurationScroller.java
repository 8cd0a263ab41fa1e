package com.cytevia.personal.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滑动时长的 Scroller
 *
 */

public class FixedDurationScroller extends Scroller {

    /**
     * Duration in milliseconds used for every scroll. Any duration passed by the caller is
     * ignored.
     */
    private int mDuration = 1000;
    /*
     * 带参构造器
     */

    public FixedDurationScroller(Context context) {
        super(context);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context,interpolator);
    }

    /***

     *    开始滑动

     * @param startX     起始 X 坐标

     * @param startY     起始 Y　坐标

     * @param dx         偏移量    X  轴

     * @param dy         偏移量    Y 轴
        */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is replaced so every scroll takes the same time.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * Only affects scrolls started after this call.
     */
    public void setmDuration(int mDuration){
        this.mDuration = mDuration;

    }

    public int getmDuration() {
        return mDuration;
    }
}
