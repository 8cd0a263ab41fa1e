/*
 * Callbacks for dragging a RecyclerView row: pick-up, each move between two positions, and
 * release.
 */
package com.cytevia.personal.base.adapter.listener;

import android.support.v7.widget.RecyclerView;

public interface ItemDragListener {
    void onItemSelected(RecyclerView.ViewHolder viewHolder, int position);

    void onItemMoved(RecyclerView.ViewHolder source, int fromPosition, RecyclerView.ViewHolder target, int toPosition);

    void onItemReleased(RecyclerView.ViewHolder viewHolder, int position);

}
