/*
 * List adapter that adds drag-to-reorder and swipe-to-remove on top of CommonAdapter. enableDrag
 * or enableDragWith stores an ItemTouchHelper and builds one shared listener, either long click or
 * touch-down. Each bind then puts that listener on the row or on a handle view, tagging the view
 * with its holder. The drag and swipe callback methods turn adapter positions into dataList
 * indexes by subtracting the header count. They reorder or remove items in dataList, notify the
 * RecyclerView, and report to the drag or swipe listener when one is set and the matching mode is
 * on.
 */
package com.cytevia.personal.base.adapter;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import com.cytevia.personal.R;
import com.cytevia.personal.base.adapter.listener.ItemDragListener;
import com.cytevia.personal.base.adapter.listener.ItemSwipeCallback;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T> extends CommonAdapter<T> {
    protected ItemTouchHelper itemTouchHelper;
    protected ItemDragListener itemDragListener;
    protected ItemSwipeCallback itemSwipeListener;

    protected int dragViewId = 0;
    protected boolean dragEnabled = false;
    protected boolean swipeEnabled = false;
    protected boolean longPressDragEnabled = true;

    protected android.view.View.OnTouchListener dragTouchListener;
    protected android.view.View.OnLongClickListener dragLongClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder must be a BaseViewHolder, since binding goes through convert with that
        // type.
        convert((BaseViewHolder) holder, position);
    }

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        super.convert(holder, position);
        int viewType = holder.getItemViewType();
        // header, footer, loading and empty views are never draggable
        if (itemTouchHelper == null || !dragEnabled || viewType == 546
                || viewType == 273 || viewType == 1365 || viewType == 819) {
            return;
        }
        if (dragViewId != 0) {
            View dragView = holder.getView(dragViewId);
            if (dragView != null) {
                // The tag carries the holder so the one listener shared by all rows can tell which
                // holder to drag.
                dragView.setTag(R.id.BaseQuickAdapter_viewholder_support, holder);
                if (longPressDragEnabled) {
                    dragView.setOnLongClickListener(dragLongClickListener);
                } else {
                    dragView.setOnTouchListener(dragTouchListener);
                }
            }
        } else {
            // With no handle id the whole row is the drag source, through the long-click listener.
            holder.itemView.setTag(R.id.BaseQuickAdapter_viewholder_support, holder);
            holder.itemView.setOnLongClickListener(dragLongClickListener);
        }
    }

    /**
     * set the dragView which will start drag
     */
    public void setDragViewId(int viewId) {
        this.dragViewId = viewId;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
        // The two modes exclude each other: switching builds one listener and nulls the other.
        // Views keep the listener set at their last bind, so rows must be rebound for a switch to
        // reach them.
        if (longPressDragEnabled) {
            dragTouchListener = null;
            dragLongClickListener = view -> {
                if (itemTouchHelper != null && dragEnabled) {
                    itemTouchHelper.startDrag((RecyclerView.ViewHolder) view.getTag(R.id.BaseQuickAdapter_viewholder_support));
                }
                // Returning true consumes the long click, so no ordinary click follows it.
                return true;
            };
        } else {
            dragTouchListener = (view, event) -> {
                boolean dragEvent = false;
                // Only ACTION_DOWN starts a drag and is consumed; later events return false. The
                // mode is read again here, so a touch listener left on a view after switching to
                // long press does nothing.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    if (!longPressDragEnabled) {
                        if (itemTouchHelper != null && dragEnabled) {
                            itemTouchHelper.startDrag((RecyclerView.ViewHolder) view.getTag(R.id.BaseQuickAdapter_viewholder_support));
                        }
                        dragEvent = true;
                    }
                }
                return dragEvent;
            };
            dragLongClickListener = null;
        }
    }

    public void enableDrag(@NonNull ItemTouchHelper helper) {
        enableDragWith(helper, 0, true);
    }

    /**
     * Drag is switched on and the helper stored before the listeners are built; dragViewId 0 means
     * the whole row.
     */
    public void enableDragWith(@NonNull ItemTouchHelper helper, int dragViewId, boolean longPressEnabled) {
        this.dragEnabled = true;
        this.itemTouchHelper = helper;
        setDragViewId(dragViewId);
        setLongPressDragEnabled(longPressEnabled);
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setOnItemDragListener(ItemDragListener listener) {
        itemDragListener = listener;
    }

    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        // Turns an adapter position into a dataList index: with 2 headers, adapter position 5 is
        // index 3.
        return viewHolder.getAdapterPosition() - getHeaderCount();
    }

    /* The following methods are for DragListener */

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (itemDragListener != null && dragEnabled) {
            itemDragListener.onItemSelected(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    public void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);

        // Adjacent swaps move one item and shift the others by one in order. From 1 to 3 swaps 1
        // with 2, then 2 with 3, so the item ends at 3 and the old items 2 and 3 end at 1 and 2.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(dataList, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(dataList, i, i - 1);
            }
        }
        // The notification uses adapter positions, which count headers, while the swaps used
        // dataList indexes.
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());

        if (itemDragListener != null && dragEnabled) {
            itemDragListener.onItemMoved(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (itemDragListener != null && dragEnabled) {
            itemDragListener.onItemReleased(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    /* The following methods are for SwipeListener */

    public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder) {
        if (itemSwipeListener != null && swipeEnabled) {
            itemSwipeListener.onItemSelected(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    public void onItemSwipeMoving(RecyclerView.ViewHolder viewHolder) {
        if (itemSwipeListener != null && swipeEnabled) {
            itemSwipeListener.onItemReleased(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
        // The listener is told while the item is still in dataList at that index; removal follows
        // whether or not a listener is set.
        if (itemSwipeListener != null && swipeEnabled) {
            itemSwipeListener.onItemSwiped(viewHolder, getViewHolderPosition(viewHolder));
        }

        int pos = getViewHolderPosition(viewHolder);
        dataList.remove(pos);
        notifyItemRemoved(viewHolder.getAdapterPosition());
    }

    public void onItemDrawSwipe(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
        if (itemSwipeListener != null && swipeEnabled) {
            itemSwipeListener.onChildDraw(canvas, viewHolder, dX, dY, isCurrentlyActive);
        }
    }

}
