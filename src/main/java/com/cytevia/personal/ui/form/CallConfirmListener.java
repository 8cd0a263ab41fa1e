/*
 * Positive-button handler for the call dialog built in FormInfoFragment.showCallDialog. It keeps
 * the number to dial and, after reporting the click to VdsAgent, passes it to onCallConfirmed,
 * which opens the dialer.
 */
package com.cytevia.personal.ui.form;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CallConfirmListener implements DialogInterface.OnClickListener {
    private final FormInfoFragment fragment;

    private final String phone;

    CallConfirmListener(FormInfoFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        fragment.onCallConfirmed(phone, dialog, which);
    }
}
