/*
 * Builds its three children in code from two layout attributes: android:text for the centred title
 * and rightText for the right-hand button, which stays GONE when rightText is absent. Each child
 * is 48 dp tall, and the back button is square. Listeners are attached afterwards through
 * setBackClickListener and setRightTextClickListener.
 */
package com.cytevia.personal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytevia.personal.R;

/**
 * 标题栏：返回按钮、标题（布局的 android:text）和右侧文字按钮（布局的 rightText）
 */
public class TitleBar extends RelativeLayout {

    private final ImageView backView;

    private final TextView titleView;

    private final TextView rightView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        CharSequence title = a.getText(R.styleable.TitleBar_android_text);
        String rightText = a.getString(R.styleable.TitleBar_rightText);
        // The TypedArray is recycled once both values are read and must not be used after that.
        a.recycle();
        // 48 dp in pixels, for example 144 at density 3; it sets the bar height, the back button
        // size, and, divided by three, the right button's side padding.
        int height = (int) (48 * getResources().getDisplayMetrics().density);

        backView = new ImageView(context);
        // Fixed ids let other code find the back and right views with findViewById.
        backView.setId(R.id.title_back);
        backView.setImageResource(R.drawable.ic_back);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        addView(backView, new LayoutParams(height, height));

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTextColor(0xff333333);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // Centred in the whole bar rather than in the space between the buttons, so it stays in
        // the middle whatever the buttons' widths.
        titleParams.addRule(CENTER_IN_PARENT);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setId(R.id.title_right);
        rightView.setTextSize(15);
        rightView.setTextColor(0xff1593ff);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(height / 3, 0, height / 3, 0);
        if (rightText != null) {
            rightView.setText(rightText);
        } else {
            rightView.setVisibility(GONE);
        }
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, rightParams);
    }

    public void setBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        rightView.setText(text);
        // Shows the button even when the layout gave no rightText.
        rightView.setVisibility(VISIBLE);
    }

    public void setRightTextClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
