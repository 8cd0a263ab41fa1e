/*
 * Draws a copy of the current section header over the top of the list, after the normal children
 * are drawn. On each draw it walks back from the first visible position to the nearest pinned-type
 * item and builds that header from the adapter, reusing the last view when the type matches. It
 * measures the header to the list's inner width and shifts it up when the next header comes closer
 * than its height. Nothing is drawn unless the adapter implements PinnedSectionListAdapter.
 */
package com.cytevia.personal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的 ListView：适配器实现 PinnedSectionListAdapter，标明哪种 view type 是分组标题。
 * 第一个可见项所在分组的标题画在列表顶部，下一个标题上来时把它顶上去。
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private boolean shadowVisible = true;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x33000000, 0x00000000});
    private View pinnedView;
    /**
     * View type of the cached pinnedView; -1 until the first header is built.
     */
    private int pinnedType = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 吸顶标题下是否画阴影
     */
    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!(getAdapter() instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
        int first = getFirstVisiblePosition();
        int section = first;
        // Walks upward and stops at the header of the first visible item's section, or goes below
        // 0 when no header comes before it.
        while (section >= 0 && !adapter.isItemViewTypePinned(adapter.getItemViewType(section))) {
            section--;
        }
        // 没有分组，或者分组标题本身正好完整显示在顶部
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        int type = adapter.getItemViewType(section);
        pinnedView = adapter.getView(section, type == pinnedType ? pinnedView : null, this);
        pinnedType = type;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Exact width and unbounded height let the header choose its own height.
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinnedView.getMeasuredHeight();
        pinnedView.layout(0, 0, width, height);
        // 下一个分组标题进入顶部区域时，吸顶标题随之上移
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            // first + i is the adapter position of child i.
            if (adapter.isItemViewTypePinned(adapter.getItemViewType(first + i))) {
                // For example, a header 40 px tall with the next header's top 25 px below the
                // padding gives an offset of -15, pushing the pinned header partly off the top.
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < height) {
                    offset = top - height;
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        if (shadowVisible) {
            // The shadow under the header is one sixth of its height, fading from translucent
            // black to clear.
            shadow.setBounds(0, height, width, height + height / 6);
            shadow.draw(canvas);
        }
        canvas.restore();
    }
}
