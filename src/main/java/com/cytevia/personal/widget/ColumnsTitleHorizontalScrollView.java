/*
 * Horizontal scroll view that reports every scroll position change to one registered listener and
 * halves fling speed, so a swipe travels less far than in the stock view.
 */
package com.cytevia.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ColumnsTitleHorizontalScrollView extends HorizontalScrollView {

	public ColumnsTitleHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnsTitleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public ColumnsTitleHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	/**
	 * Holds a single listener: setting another replaces it, and null stops the callbacks.
	 */
	private ScrollChangeListener listener;
	public void setColumnsTitleScrollChangeListener(ScrollChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}

	@Override
	public void fling(int velocityY) {
		// The value is the horizontal velocity despite its name; integer division turns 3001 px/s
		// into 1500.
		super.fling(velocityY / 2);
	}

	public interface ScrollChangeListener {
		void onScrollChanged(ColumnsTitleHorizontalScrollView hscroll, int x, int y, int oldX, int oldY);
	}
}
