/*
 * Horizontal scroll view that passes each scroll change, with old and new offsets, to a single
 * ScrollChangeListener set by setTableDataScrollChangeListener; setting another listener replaces
 * the first.
 */
package com.cytevia.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Body of a form data table; reports its scroll so the column titles can follow.
 */
public class TableDataHorizontalScrollView extends HorizontalScrollView {

    private ScrollChangeListener listener;

    public TableDataHorizontalScrollView(Context context) {
        super(context);
    }

    public TableDataHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableDataHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTableDataScrollChangeListener(ScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class handles the change first, so the new offset is already applied when the
        // listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * x and y are the new scroll offsets and oldX and oldY the previous ones, all in pixels.
     */
    public interface ScrollChangeListener {
        void onScrollChanged(TableDataHorizontalScrollView hscroll, int x, int y, int oldX, int oldY);
    }
}
