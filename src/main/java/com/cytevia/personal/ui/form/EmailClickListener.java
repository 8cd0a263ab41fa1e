/*
 * Click handler set on an email value in the detail list. It keeps the adapter position and, after
 * VdsAgent, calls onEmailClick, which reads the address from values at position + 1.
 */
package com.cytevia.personal.ui.form;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class EmailClickListener implements View.OnClickListener {
    private final int position;

    private final FormInfoFragment.FormInfoAdapter adapter;

    EmailClickListener(FormInfoFragment.FormInfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        adapter.onEmailClick(position, v);
    }
}
