/*
 * newInstance stores the message in the fragment arguments and the save action in a field.
 * onCreateView shows that message in a window without a title and routes both buttons to onClick,
 * which always dismisses the dialog first.
 */
package com.cytevia.personal.ui.edit.text;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Warns that the text holds sensitive words. "返回修改" only closes the dialog; "继续保存" closes
 * it and runs the caller's save action.
 */
public class SpecialHintDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = SpecialHintDialog.class.getSimpleName();

    /**
     * Kept outside the arguments, so a copy the system recreates, for example after rotation, has
     * it null. 继续保存 then only closes the dialog.
     */
    private Runnable onConfirm;

    public static SpecialHintDialog newInstance(String message, Runnable onConfirm) {
        SpecialHintDialog dialog = new SpecialHintDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        dialog.onConfirm = onConfirm;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is added as a plain view rather than shown as a
        // dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.fragment_dialog_special_hint, container, false);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        // Without arguments, the message view keeps the text from its layout.
        if (getArguments() != null) {
            tvMessage.setText(getArguments().getString("message"));
        }
        view.findViewById(R.id.tv_modify).setOnClickListener(this);
        view.findViewById(R.id.tv_continue).setOnClickListener(this);
        return view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Dismissed before the action runs, allowing state loss so that a click after the state
        // has been saved does not throw.
        dismissAllowingStateLoss();
        // Any other button, or a null action, ends with the dismiss alone.
        if (v.getId() == R.id.tv_continue && onConfirm != null) {
            onConfirm.run();
        }
    }
}
