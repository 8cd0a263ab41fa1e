/*
 * Keeps the two thumbs as fractions, normalizedMin ≤ normalizedMax within [0, 1], and maps them to
 * values through rangeMin/rangeMax and to pixels through the padded width. setRangeValues should
 * come first because it fixes the number type the getters return; before it, the getters return
 * Integers on the default 0–100 range. A touch down picks the nearer thumb, and each move, up or
 * cancel event runs trackTouch, which clamps that thumb against the other and calls the listener.
 * The setters change values without calling it.
 */
package com.cytevia.personal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs selecting a range [min, max] within [rangeMin, rangeMax]. Dragging a
 * thumb moves its value; the listener is told on every change made by touch.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue);
    }

    /**
     * Same callback under the other name used by some screens.
     */
    public interface OnRangeChangeListener extends OnRangeSeekBarChangeListener {
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only its runtime class is used, to choose the number type that toValue builds.
     */
    private T absoluteMin;
    private double rangeMin = 0;
    private double rangeMax = 100;
    /**
     * Selected min and max as fractions of the range; every setter and trackTouch keep
     * normalizedMin ≤ normalizedMax.
     */
    private double normalizedMin = 0;
    private double normalizedMax = 1;
    private OnRangeSeekBarChangeListener listener;
    /** 0 none, 1 min thumb, 2 max thumb. */
    private int pressedThumb;
    /**
     * Thumb radius in pixels (10 dp); it also insets the track so a thumb at either end stays
     * inside the view.
     */
    private final float thumbRadius;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the whole range; the selection becomes the whole range.
     */
    public void setRangeValues(T min, T max) {
        absoluteMin = min;
        rangeMin = min.doubleValue();
        rangeMax = max.doubleValue();
        normalizedMin = 0;
        normalizedMax = 1;
        invalidate();
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    public void setSelectedMinValue(T value) {
        // Clamped so the min thumb never passes the max one; for example, on 0–100 with max at
        // 0.4, setting 70 leaves min at 0.4.
        normalizedMin = Math.min(normalize(value.doubleValue()), normalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = Math.max(normalize(value.doubleValue()), normalizedMin);
        invalidate();
    }

    private double normalize(double value) {
        // An empty range maps every value to 0, so the division below never divides by zero.
        if (rangeMax == rangeMin) {
            return 0;
        }
        // For example, range 20–120 and value 70 give (70 - 20) / 100 = 0.5; values outside the
        // range clamp to 0 or 1.
        return Math.max(0, Math.min(1, (value - rangeMin) / (rangeMax - rangeMin)));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        // Long and int round to the nearest whole number, while Float and Double keep the
        // fraction; for example, 0.5 on 0–99 gives 49.5, which Math.round turns into 50 for an
        // Integer.
        double v = rangeMin + normalized * (rangeMax - rangeMin);
        Number n;
        if (absoluteMin instanceof Long) {
            n = Math.round(v);
        } else if (absoluteMin instanceof Float) {
            n = (float) v;
        } else if (absoluteMin instanceof Double) {
            n = v;
        } else {
            n = (int) Math.round(v);
        }
        return (T) n;
    }

    private float toX(double normalized) {
        float left = getPaddingLeft() + thumbRadius;
        // Usable track width: the view width minus both paddings and one thumb radius at each end.
        float width = getWidth() - getPaddingRight() - thumbRadius - left;
        return (float) (left + normalized * width);
    }

    private double toNormalized(float x) {
        float left = getPaddingLeft() + thumbRadius;
        float width = getWidth() - getPaddingRight() - thumbRadius - left;
        // A view not yet laid out (width 0), or too narrow for the thumbs, maps every x to 0.
        if (width <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(1, (x - left) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The wanted height is one thumb diameter plus vertical padding; the width always takes
        // the size the parent offers.
        int height = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // EXACTLY takes the given size, while AT_MOST caps the wanted height at the limit.
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                    ? MeasureSpec.getSize(heightMeasureSpec)
                    : Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // The track is half a radius thick; the grey full track is drawn first, then the coloured
        // selected part and the thumbs over it.
        float lineHalf = thumbRadius / 4;
        paint.setColor(0xFFDDDDDD);
        canvas.drawRect(toX(0), cy - lineHalf, toX(1), cy + lineHalf, paint);
        paint.setColor(0xFFFF4A6B);
        canvas.drawRect(toX(normalizedMin), cy - lineHalf, toX(normalizedMax), cy + lineHalf, paint);
        canvas.drawCircle(toX(normalizedMin), cy, thumbRadius, paint);
        canvas.drawCircle(toX(normalizedMax), cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // The nearer thumb wins; on a tie, as when both sit at the same point, the min
                // thumb is picked.
                pressedThumb = Math.abs(x - toX(normalizedMin)) <= Math.abs(x - toX(normalizedMax)) ? 1 : 2;
                if (getParent() != null) {
                    // Stops parents such as scroll views from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last position of the gesture is applied before the thumb is released.
                trackTouch(event);
                pressedThumb = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void trackTouch(MotionEvent event) {
        // Events outside a gesture started here do nothing.
        if (pressedThumb == 0) {
            return;
        }
        double value = toNormalized(event.getX());
        if (pressedThumb == 1) {
            normalizedMin = Math.min(value, normalizedMax);
        } else {
            normalizedMax = Math.max(value, normalizedMin);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }
}
