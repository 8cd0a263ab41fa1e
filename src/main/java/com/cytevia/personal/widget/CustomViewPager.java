/*
 * ViewPager whose swiping can be switched off with setNoScroll and whose one-argument
 * setCurrentItem jumps without animation. With noScroll set, both touch handlers return false, so
 * drags pass to other views. Otherwise each touch requests focus and the base handling runs, and
 * exceptions are logged and treated as unhandled.
 */
package com.cytevia.personal.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cytevia.personal.utils.Logger;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    private static final String TAG = "CustomViewPager";

    /**
     * Starts true and has no setter in this class, so scrollTo always reaches the base
     * implementation.
     */
    private boolean isCanScroll = true;
    private boolean noScroll = false;

    /**
     * Affects touch handling only; setCurrentItem still changes pages from code.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (isCanScroll) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            try {
                requestFocus();
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                Logger.logError(TAG, e.getMessage());
                return false;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                Logger.logError(TAG, e.getMessage());
                return false;
            }
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Passes false, so the single-argument call jumps instantly; use the two-argument form to
        // animate.
        super.setCurrentItem(item, false);
    }
}
