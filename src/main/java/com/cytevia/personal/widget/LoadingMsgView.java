/*
 * Replaces the base loading container's empty state with a layout holding a create button and
 * exposes a setter for that button's click listener.
 */
package com.cytevia.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.cytevia.personal.R;

public class LoadingMsgView extends LoadingView {

    private Button btnCreate;

    public LoadingMsgView(Context context) {
        super(context);
    }

    public LoadingMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadingMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createLoadEmptyView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_no_msg, null);
        // Called from the base constructor; the field has no initializer, so this assignment
        // survives once the subclass constructor resumes.
        btnCreate = (Button) view.findViewById(R.id.btn_create);
        return view;
    }

    public void setBtnCreateOnClickListener(OnClickListener onClickListener) {
        btnCreate.setOnClickListener(onClickListener);
    }

}
