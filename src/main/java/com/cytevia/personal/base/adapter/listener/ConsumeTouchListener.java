/*
 * Touch listener that consumes every event it gets and calls performClick on release only if the
 * finger moved less than 10 px on both axes, so small jitter still counts as a click.
 */
package com.cytevia.personal.base.adapter.listener;

import android.view.MotionEvent;
import android.view.View;

public class ConsumeTouchListener implements View.OnTouchListener {

    private int downX, downY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getRawX();
                int upY = (int) event.getRawY();
                // Example: down at (100, 200), up at (109, 195) clicks; up at (110, 200) does not,
                // since 10 is not below 10.
                if (Math.abs(upX - downX) < 10
                        && Math.abs(upY - downY) < 10) {
                    v.performClick();
                }
                break;
        }
        return true;
    }
}
