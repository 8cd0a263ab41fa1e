/*
 * Routes a click on the QR dialog's save view to QrCodeDialogFragment.onSaveClick, after first
 * handing the click to the GrowingIO VdsAgent hook.
 */
package com.cytevia.personal.ui.share;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class QrCodeClickListener implements View.OnClickListener {
    /**
     * The fragment, set once, which receives every click.
     */
    private final QrCodeDialogFragment fragment;

    QrCodeClickListener(QrCodeDialogFragment fragment) { this.fragment = fragment; }

    @Override // android.view.View.OnClickListener
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.fragment.onSaveClick(v);
    }
}
