/*
 * Asks the user to confirm following, with a never-show-again checkbox, and reports the choice
 * through a FollowCallback. NeverShowCheckListener mirrors the checkbox state into a field. Either
 * button sends that value with the follow decision, and every click closes the dialog.
 */
package com.cytevia.personal.ui.browse;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FollowDialog extends BaseDialogFragment {

    @BindView(R.id.never_show)
    CheckBox neverShow;

    /**
     * Starts false and changes only when the checkbox fires its change listener.
     */
    private boolean              neverShowChecked;
    private FollowCallback       listener;

    public interface FollowCallback {
        void onResult(boolean isFollow, boolean never2ShowAgain);
    }

    /**
     * The callback is kept only in a field, not in arguments, so a dialog recreated by the system
     * takes it from its parent fragment or activity, and reports nothing if neither implements it.
     */
    public static FollowDialog newInstance(FollowCallback cb) {
        FollowDialog dialog = new FollowDialog();
        dialog.listener = cb;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when newInstance gave no callback, as after recreation; a parent fragment that
        // implements FollowCallback takes precedence over the activity.
        if (listener == null) {
            if (getParentFragment() instanceof FollowCallback) {
                listener = (FollowCallback) getParentFragment();
            } else if (getActivity() instanceof FollowCallback) {
                listener = (FollowCallback) getActivity();
            }
        }
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    }

    @OnClick({R.id.follow_cancel, R.id.follow_confirm})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // With no callback the click reports nothing, but the dialog is still dismissed.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.follow_cancel:
                    listener.onResult(false, neverShowChecked);
                    break;
                case R.id.follow_confirm:
                    listener.onResult(true, neverShowChecked);
                    break;
            }
        }

        // Allowing state loss avoids an exception when the click arrives after the host has saved
        // its state.
        dismissAllowingStateLoss();
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_follow;
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no presenter because the dialog makes no requests.
        return null;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        neverShow.setOnCheckedChangeListener(new NeverShowCheckListener(this ));
    }

    final void onNeverShowChanged(CompoundButton buttonView, boolean isChecked ) {
        neverShowChecked = isChecked;
    }

}
