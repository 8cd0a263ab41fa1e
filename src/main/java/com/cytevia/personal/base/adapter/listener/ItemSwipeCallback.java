/*
 * Callbacks around swiping a RecyclerView row: selection, the finished swipe, each draw step with
 * its offsets, and release.
 */
package com.cytevia.personal.base.adapter.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public interface ItemSwipeCallback {
    void onItemSelected(RecyclerView.ViewHolder viewHolder, int position);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position);

    void onChildDraw(Canvas c, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);

    void onItemReleased(RecyclerView.ViewHolder viewHolder, int position);
}
