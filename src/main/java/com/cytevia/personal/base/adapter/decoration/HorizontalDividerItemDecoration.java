/*
 * Gives each RecyclerView row a bottom gap of size pixels and fills that gap with a solid
 * rectangle in onDraw, which paints beneath the rows. All settings come from the nested Builder
 * and are fixed once build() creates the decoration.
 */
package com.cytevia.personal.base.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal line of {@code size} px under every row, inset by the left/right margins.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final int marginLeft;
    private final int marginRight;

    private HorizontalDividerItemDecoration(Builder builder) {
        size = builder.size;
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserving size pixels below every child, including the last one, keeps the painted line
        // from overlapping row content.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        // The horizontal bounds are the same for all rows. With width 1080, zero paddings and
        // margins of 32 and 16, the line spans x 32 to 1064.
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY keeps the line under a row while that row is animated or
            // dragged.
            int top = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults are a one-pixel line in the preset colour with no margins.
         */
        private int size = 1;
        private int color = 0xFFE5E5E5;
        private int marginLeft;
        private int marginRight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder margin(int left, int right) {
            this.marginLeft = left;
            this.marginRight = right;
            return this;
        }

        /**
         * getDimensionPixelSize rounds each dimension to whole pixels; this is the only place the
         * stored context is used.
         */
        public Builder marginResId(int leftId, int rightId) {
            return margin(context.getResources().getDimensionPixelSize(leftId),
                    context.getResources().getDimensionPixelSize(rightId));
        }

        /**
         * Line style: only solid lines are drawn.
         */
        public Builder style(int style) {
            return this;
        }

        public Builder dividerType(int type) {
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
