package com.cytevia.personal.ui.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cytevia.personal.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Shown on the first preview tap while the work has no title: asks to fill one in. The button only
 * closes it; the title field is already scrolled into view.
 */
public class AddTitleHintDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = AddTitleHintDialogFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded instead of shown as a dialog, so the
        // feature is only requested for a real dialog.
        if (getDialog() != null) {
            // A window feature has to be requested before content is set on the dialog, so this
            // stays ahead of inflation.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.fragment_dialog_add_title_hint, container, false);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Allowing state loss lets the tap close the dialog even after the host has saved its
        // state, where dismiss() would throw.
        dismissAllowingStateLoss();
    }
}
