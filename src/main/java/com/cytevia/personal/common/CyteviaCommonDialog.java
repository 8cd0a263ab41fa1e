/*
 * Shows a reusable dialog with a title, a message and three buttons, where a ViewBinder supplies
 * the texts and button visibility and an ActionListener receives the taps. Both must be set before
 * the dialog creates its view. After binding, the dividers beside the middle and confirm buttons
 * are hidden when those buttons are not visible.
 */
package com.cytevia.personal.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cytevia.personal.R;

public class CyteviaCommonDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = CyteviaCommonDialog.class.getSimpleName();

    /**
     * onClick uses this without a null check, so it must be set before any button can be tapped.
     */
    private ActionListener actionListener;

    /**
     * Called unconditionally in onCreateView, so it must be set before the fragment builds its
     * view.
     */
    private ViewBinder viewBinder;

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    /**
     * Gets the dialog's widgets so the caller can fill texts and hide buttons; the visibility it
     * leaves decides which dividers stay.
     */
    public interface ViewBinder {
        public void bindViews(TextView titleTxt, TextView messageTxt, Button cancelBtn, Button betweenBtn, Button confirmBtn);
    }

    public interface ActionListener {
        public void onCancel();
        public void onBetween();
        public void onConfirm();
    }

    @Override
    public void onClick(View v) {
        // Each button notifies the listener first and then dismisses, so the callback runs while
        // the dialog is still showing; clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.cancel:
                actionListener.onCancel();
                dismiss();
                break;
            case R.id.confirm:
                actionListener.onConfirm();
                dismiss();
                break;
            case R.id.between:
                actionListener.onBetween();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the window title bar so only the inflated layout is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//保证背景色透明

        View rootView = inflater.inflate(R.layout.cytevia_common_dialog, container, false);

        TextView titleTxt = (TextView) rootView.findViewById(R.id.title);
        TextView messageTxt = (TextView) rootView.findViewById(R.id.message);
        Button cancelBtn = (Button) rootView.findViewById(R.id.cancel);
        Button betweenBtn = (Button) rootView.findViewById(R.id.between);
        Button confirmBtn = (Button) rootView.findViewById(R.id.confirm);
        View leftDeliver =rootView.findViewById(R.id.leftdeliver);
        View rightDeliver =rootView.findViewById(R.id.rightdeliver);
        // The fragment itself handles all three buttons and tells them apart by id in onClick.
        confirmBtn.setOnClickListener(this);
        betweenBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        viewBinder.bindViews(titleTxt, messageTxt, cancelBtn, betweenBtn, confirmBtn);
        // Must run after bindViews, because the binder may have hidden buttons; for example, a
        // binder that sets betweenBtn to GONE hides the left divider while the right one stays
        // beside a visible confirm button.
        if (betweenBtn.getVisibility() != View.VISIBLE){
            leftDeliver.setVisibility(View.GONE);

        }
        if (confirmBtn.getVisibility() != View.VISIBLE){
            rightDeliver.setVisibility(View.GONE);

        }
        return rootView;
    }

}
