/*
 * Turns touches on a RecyclerView into row and child-view click and long-press callbacks. The
 * first intercepted event captures the RecyclerView, its adapter cast to CommonAdapter and a
 * gesture detector; every later event goes through GestureListener, which finds the row under the
 * finger, marks it pressed, and on tap or long press checks the holder's registered child ids
 * before falling back to the whole row. Positions handed to the callbacks have the adapter's
 * header count subtracted. touchDown, pressedView and childPressed carry the gesture state between
 * the detector callbacks and the up handling in onInterceptTouchEvent.
 */
package com.cytevia.personal.base.adapter.listener;

import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cytevia.personal.base.adapter.BaseViewHolder;
import com.cytevia.personal.base.adapter.CommonAdapter;

import java.util.Iterator;
import java.util.Set;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    public static String TAG = "SimpleClickListener";
    /**
     * Filled once from the RecyclerView; the cast throws ClassCastException if its adapter is not
     * a CommonAdapter, and a later setAdapter is not picked up here.
     */
    protected CommonAdapter adapter;
    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;
    private boolean touchDown = false;
    /**
     * Refreshed from the tapped holder on each tap (clickIds) or long press (longClickIds), so
     * they only hold the last gesture's ids.
     */
    private Set<Integer> clickIds;
    private Set<Integer> longClickIds;
    /**
     * Set once a row is shown pressed, by onShowPress or onLongPress, so the up branch in
     * onInterceptTouchEvent knows to clear the highlight.
     */
    private boolean childPressed = false;
    private View pressedView = null;


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Only the first RecyclerView passed in is kept; the rv argument of later calls is
        // ignored.
        if (recyclerView == null) {
            recyclerView = rv;
        }
        if (adapter == null) {
            adapter = (CommonAdapter) recyclerView.getAdapter();
        }
        if (null == gestureDetector) {
            gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener(recyclerView));
        }
        boolean flag = gestureDetector.onTouchEvent(e);
        // The detector returns false for an up that ends a long press or a press-and-drag, so this
        // branch clears the highlight there. Example: long press, then lift: onLongPress set
        // childPressed, the up is not a tap, so the row is unpressed here.
        if (!flag && e.getActionMasked() == MotionEvent.ACTION_UP && childPressed) {
            if (null != pressedView) {
                pressedView.setPressed(false);
                pressedView = null;
            }
            childPressed = false;
            touchDown = false;
        }
        // Returning false leaves every event to the RecyclerView and its children, so scrolling
        // and child touch handling carry on as normal.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Inner class that reads and writes the outer gesture-state fields directly.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private RecyclerView recyclerView;

        public GestureListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public boolean onDown(final MotionEvent event) {
            touchDown = true;
            // Coordinates are relative to the RecyclerView; a touch over empty space gives null,
            // which makes every later callback of this gesture do nothing.
            pressedView = recyclerView.findChildViewUnder(event.getX(), event.getY());
            // setHotspot exists from API 21 and moves the origin of the background's touch
            // feedback.
            if (Build.VERSION.SDK_INT >= 21 && pressedView != null && pressedView.getBackground() != null) {
                pressedView.getBackground().setHotspot(event.getRawX(), event.getY() - pressedView.getY());
            }
            super.onDown(event);
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            // Fires when the finger rests briefly without moving, so the row lights up before the
            // detector knows whether this is a tap or a long press.
            if (touchDown && pressedView != null) {
                pressedView.setPressed(true);
                childPressed = true;
            }
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent event) {
            if (touchDown && pressedView != null) {
                pressedView.setPressed(true);
                //获取e对应的view
                View pressView = pressedView;
                BaseViewHolder baseViewHolder = (BaseViewHolder) recyclerView.getChildViewHolder(pressView);
                //过滤异形
                if (isSpecialViewType(baseViewHolder.getLayoutPosition())) {
                    return false;
                }

                // With no clickable child ids the whole row gets the click. Example: header count
                // 1, layout position 3 gives position 2; layout position 0 gives -1 and no
                // callback.
                clickIds = baseViewHolder.getClickableChildIds();
                if (clickIds == null || clickIds.size() <= 0) {
                    //如果没有设置childClick子空间
                    if (baseViewHolder.getLayoutPosition() - adapter.getHeaderLayoutCount() >= 0) {
                        onItemClick(adapter, pressView, baseViewHolder.getLayoutPosition() - adapter.getHeaderLayoutCount());
                    }
                } else {
                    boolean isChild = false;
                    // The first id, in set iteration order, whose view is enabled and contains the
                    // touch wins, so one tap fires at most one child callback.
                    for (int childId : clickIds) {
                        View childView = pressView.findViewById(childId);
                        if (isTouchInView(childView, event) && childView.isEnabled()) {
                            if (baseViewHolder.getLayoutPosition() - adapter.getHeaderLayoutCount() >= 0) {
                                onItemChildClick(adapter, childView, baseViewHolder.getLayoutPosition() - adapter.getHeaderLayoutCount());
                            }
                            isChild = true;
                            break;
                        }
                    }
                    if (!isChild) {
                        if (baseViewHolder.getLayoutPosition() - adapter.getHeaderLayoutCount() >= 0) {
                            onItemClick(adapter, pressView, baseViewHolder.getLayoutPosition() - adapter.getHeaderLayoutCount());
                        }
                    } else {
                        resetPressedState(pressView);
                        return true;
                    }
                }
                resetPressedState(pressView);
            }
            return true;
        }

        /**
         * Gesture fields are cleared at once, but the highlight is removed 100 ms later so the
         * press stays visible briefly.
         */
        private void resetPressedState(View view) {
            if (view != null) {
                view.postDelayed(() -> {
                    if (view != null) {
                        view.setPressed(false);
                    }
                }, 100L);
            }
            touchDown = false;
            pressedView = null;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            // Child long-click ids are checked first; either way the row is left pressed with
            // childPressed set, and the following up in onInterceptTouchEvent clears it.
            if (touchDown && pressedView != null) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) recyclerView.getChildViewHolder(pressedView);
                //过滤异形
                if (isSpecialViewType(baseViewHolder.getLayoutPosition())) {
                    return;
                }
                longClickIds = baseViewHolder.getLongClickableChildIds();
                boolean handled = false;
                if (longClickIds != null && longClickIds.size() > 0) {
                    for (int childId : longClickIds) {
                        View childView = pressedView.findViewById(childId);
                        if (isTouchInView(childView, event) && childView.isEnabled()) {
                            onItemChildLongClick(adapter, childView, baseViewHolder.getLayoutPosition() - adapter.getHeaderLayoutCount());
                            handled = true;
                            pressedView.setPressed(true);
                            childPressed = true;
                            break;
                        }
                    }
                }
                if (!handled) {
                    onItemLongClick(adapter, pressedView, baseViewHolder.getLayoutPosition() - adapter.getHeaderLayoutCount());
                    pressedView.setPressed(true);
                    childPressed = true;
                }
            }
        }
    }

    /**
     * 判断触碰点是否在view上
     *
     * @param view  　view
     * @param event 　MotionEvent
     * @return boolean
     */
    public boolean isTouchInView(View view, MotionEvent event) {
        // Compares the raw screen touch point with the view's on-screen rectangle, edges
        // inclusive. Example: left 100 and width 50 accept rawX 150 but not 151. A null or not
        // VISIBLE view gives false.
        if (view != null) {
            int[] point = new int[2];
            if (view.getVisibility() == View.VISIBLE) {
                view.getLocationOnScreen(point);
                int left = point[0];
                int top = point[1];
                int right = left + view.getWidth();
                int bottom = top + view.getHeight();
                return !(event.getRawX() < left || event.getRawX() > right || event.getRawY() < top || event.getRawY() > bottom);
            }
        }
        return false;
    }

    /**
     * 判断是不是特殊的ViewType
     *
     * @param type position
     * @return boolean
     */
    private boolean isSpecialViewType(int type) {
        // The argument is a layout position whose view type is looked up; rows of the four listed
        // type codes get no click callbacks.
        int viewType = adapter.getItemViewType(type);
        return viewType == 1365
                || viewType == 273
                || viewType == 819
                || viewType == 546;
    }

    /**
     * Callbacks for subclasses; position is the layout position minus the adapter's header count.
     */
    public abstract void onItemClick(CommonAdapter adapter, View view, int position);

    public abstract void onItemLongClick(CommonAdapter adapter, View view, int position);

    public abstract void onItemChildClick(CommonAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(CommonAdapter adapter, View view, int position);
}
