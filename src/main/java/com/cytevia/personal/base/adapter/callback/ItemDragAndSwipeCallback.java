/*
 * Translates ItemTouchHelper gestures into calls on one BaseItemDraggableAdapter. A new selection
 * starts a drag or a swipe, onMoved reports each reorder, onSwiped reports a completed swipe,
 * onChildDrawOver lets the adapter paint while a row is swiped, and clearView ends the gesture.
 * Most hooks filter through isSpecialView, so those rows get no movement flags, cannot be drop
 * targets and are not reported.
 */
package com.cytevia.personal.base.adapter.callback;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.cytevia.personal.base.adapter.BaseItemDraggableAdapter;

/**
 * Passes ItemTouchHelper drag and swipe events to a BaseItemDraggableAdapter. Header, footer,
 * loading and empty rows neither move nor accept drops.
 */
public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
    /**
     * Receives every forwarded event, and through isSwipeEnabled it also decides whether swipes
     * are allowed at all.
     */
    private final BaseItemDraggableAdapter adapter;

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Matches four fixed view-type values; any other type is an ordinary, movable row.
     */
    private static boolean isSpecialView(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        return type == 273 || type == 546 || type == 819 || type == 1365;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press never starts a drag here, so a drag begins only when code calls
        // ItemTouchHelper.startDrag on a holder.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return adapter.isSwipeEnabled();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (isSpecialView(viewHolder)) {
            return makeMovementFlags(0, 0);
        }
        // Ordinary rows drag vertically and swipe only toward the end edge; a swipe toward the
        // start edge is not recognised.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.END);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A null holder comes with the idle state when a gesture ends, so it is checked before
        // isSpecialView reads its view type.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null && !isSpecialView(viewHolder)) {
            adapter.onItemDragStart(viewHolder);
        } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && viewHolder != null && !isSpecialView(viewHolder)) {
            adapter.onItemSwipeStart(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // This runs after both drags and swipes end, so onItemDragEnd is reached for either
        // gesture on an ordinary row.
        if (!isSpecialView(viewHolder)) {
            adapter.onItemDragEnd(viewHolder);
        }
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return !isSpecialView(target);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true lets ItemTouchHelper call onMoved, so a row can only swap with another
        // row of its own view type.
        return source.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos,
                        RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
        adapter.onItemMove(source, target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (!isSpecialView(viewHolder)) {
            adapter.onItemSwiped(viewHolder);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && !isSpecialView(viewHolder)) {
            adapter.onItemDrawSwipe(c, viewHolder, dX, dY, isCurrentlyActive);
        }
    }
}
