/*
 * Supplies the page-indicator dots for a ShapeHintView banner. Each dot is a 6 dp square whose 3
 * dp corner radius makes it round, painted with focusColor for the current page and normalColor
 * for the others.
 */
package com.cytevia.personal.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.cytevia.personal.utils.UiUtils;
import com.jude.rollviewpager.hintview.ShapeHintView;

/**
 * 类：自定义Viewpager指示器
 */
public class BannerColorPointHintView extends ShapeHintView {

    /**
     * ARGB colours fixed in the constructor with no setters, so changing them needs a new view.
     */
    private int focusColor;
    private int normalColor;

    public BannerColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    @Override
    public Drawable makeFocusDrawable() {
        // A new drawable is built on every call, so focus and normal dots never share state.
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(focusColor);
        dot.setCornerRadius(UiUtils.dpToPx(3));
        dot.setSize(UiUtils.dpToPx(6), UiUtils.dpToPx(6));
        return dot;
    }

    @Override
    public Drawable makeNormalDrawable() {
        GradientDrawable dot = new GradientDrawable();
        dot.setColor(normalColor);
        dot.setCornerRadius(UiUtils.dpToPx(3));
        dot.setSize(UiUtils.dpToPx(6), UiUtils.dpToPx(6));
        return dot;
    }

}
