package com.cytevia.personal.base.adapter.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a view while it is pressed; the touch is not consumed, so clicks still arrive.
 */
public class TouchFeedbackListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Dims the view to 60% while the finger is down.
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL also restores full opacity, for example when a scrolling parent takes over
            // the gesture.
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
        }
        // Returning false leaves the touch unconsumed, so click and long-click listeners still
        // fire.
        return false;
    }
}
