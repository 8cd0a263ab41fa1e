/*
 * Positive-button handler for the email dialog. It holds the address shown in the prompt and,
 * after reporting to VdsAgent, hands it to onEmailConfirmed, which opens a chooser for a mailto
 * address.
 */
package com.cytevia.personal.ui.form;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class EmailConfirmListener implements DialogInterface.OnClickListener {
    private final FormInfoFragment fragment;

    private final String email;

    EmailConfirmListener(FormInfoFragment fragment, String email) {
        this.fragment = fragment;
        this.email = email;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        fragment.onEmailConfirmed(email, dialog, which);
    }
}
