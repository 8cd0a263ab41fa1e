/*
 * Two-button confirmation dialog fragment with a title and a message. Setters store the text in
 * fields and push it to the views only once those exist, and onCreateView calls onRefreshViews
 * after binding, so text can be set before or after showing. Both buttons route through
 * onButtonClick to one OnDialogClickListener with BUTTON_POSITIVE or BUTTON_NEGATIVE. show skips
 * adding when a fragment with the same tag is already present, and dismiss also removes the
 * fragment through its activity's manager.
 */
package com.cytevia.personal.widget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.utils.DensityUtils;
import com.cytevia.personal.utils.UiUtils;

public class ConfirmCancelDialog extends DialogFragment {
    /**
     * These reuse the platform DialogInterface values, so a listener can compare which against
     * either set of constants.
     */
    public static final int BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE;
    public static final int BUTTON_NEGATIVE = DialogInterface.BUTTON_NEGATIVE;

    public interface OnDialogClickListener {
        public void onClick(int which);
    }

    private Button mPositiveButton;
    private Button mNegativeButton;
    private OnDialogClickListener mOnClickListener;
    private CharSequence mTitle;
    private CharSequence mMessage;
    private CharSequence mPositiveText;
    private CharSequence mNegativeText;
    private TextView mTitleView;
    private TextView mMessageView;

    @Override
    public void onResume() {
        super.onResume();
        // Fixes the window at 250 by 138 dp, converted to pixels for the current density, and
        // reapplies it on every resume.
        getDialog().getWindow().setLayout(DensityUtils.dp2px(getActivity(), 250), DensityUtils.dp2px(getActivity(), 138));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No title bar and a transparent window background, so the inflated layout draws the whole
        // dialog. The window feature must be requested before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.confirm_cancel_dialog, container);
        mPositiveButton = (Button) view.findViewById(R.id.confirm);
        mNegativeButton = (Button) view.findViewById(R.id.cancel);
        mTitleView = (TextView) view.findViewById(R.id.title);
        mMessageView = (TextView) view.findViewById(R.id.content);
        View.OnClickListener clickListener = this::onButtonClick;
        mPositiveButton.setOnClickListener(clickListener);
        mNegativeButton.setOnClickListener(clickListener);
        onRefreshViews();
        return view;
    }

    /**
     * Clicks only notify the listener and never dismiss the dialog, so the listener has to call
     * dismiss itself.
     */
    final void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(BUTTON_POSITIVE);
                }
                break;
            case R.id.cancel:
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(BUTTON_NEGATIVE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns this so the setters can be chained.
     */
    public ConfirmCancelDialog setOnClickListener(OnDialogClickListener listener) {
        this.mOnClickListener = listener;
        return this;
    }

    private void onRefreshViews() {
        refreshTitle();
        refreshMessage();
        refreshPositiveButtonText();
        refreshNegativeButtonText();
    }

    /**
     * The resource-id overloads resolve their text through UiUtils.getString before storing it.
     */
    public ConfirmCancelDialog setTitle(int resId) {
        return setTitle(UiUtils.getString(resId));
    }

    public ConfirmCancelDialog setTitle(CharSequence title) {
        this.mTitle = title;
        refreshTitle();
        return this;
    }

    private void refreshTitle() {
        if (mTitleView != null) {
            mTitleView.setText(mTitle);
        }
    }

    public ConfirmCancelDialog setMessage(int resId) {
        return setMessage(UiUtils.getString(resId));
    }

    public ConfirmCancelDialog setMessage(CharSequence message) {
        this.mMessage = message;
        refreshMessage();
        return this;
    }

    private void refreshMessage() {
        if (mMessageView != null) {
            mMessageView.setText(mMessage);
        }
    }

    public ConfirmCancelDialog setNegativeButtonText(int resId) {
        return setNegativeButtonText(UiUtils.getString(resId));
    }

    /**
     * The CharSequence button setters are private, so outside callers set button text only by
     * resource id.
     */
    private ConfirmCancelDialog setNegativeButtonText(CharSequence text) {
        this.mNegativeText = text;
        refreshNegativeButtonText();
        return this;
    }

    private void refreshNegativeButtonText() {
        if (mNegativeButton != null) {
            mNegativeButton.setText(mNegativeText);
        }
    }

    public ConfirmCancelDialog setPositiveButtonText(int resId) {
        return setPositiveButtonText(UiUtils.getString(resId));
    }

    private ConfirmCancelDialog setPositiveButtonText(CharSequence text) {
        this.mPositiveText = text;
        refreshPositiveButtonText();
        return this;
    }

    private void refreshPositiveButtonText() {
        if (mPositiveButton != null) {
            mPositiveButton.setText(mPositiveText);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A fragment already registered under tag blocks a second show; for example, two quick
        // taps while the first dialog is still registered show it only once.
        boolean showed = (manager.findFragmentByTag(tag) != null);
        if (!showed) {
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // getActivity is null once the fragment is detached, and then only super.dismiss runs.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(this).commit();
            }
        }
    }
}
