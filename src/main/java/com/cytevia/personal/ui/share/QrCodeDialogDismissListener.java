/*
 * Stateless dialog button listener. It reports the press to the GrowingIO VdsAgent hook and then
 * delegates to QrCodeDialogFragment.dismissDialog.
 */
package com.cytevia.personal.ui.share;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class QrCodeDialogDismissListener implements DialogInterface.OnClickListener {
    /**
     * Shared instance. The private constructor makes it the only one, which works because the
     * listener keeps no state.
     */
    static final DialogInterface.OnClickListener INSTANCE = new QrCodeDialogDismissListener();

    private QrCodeDialogDismissListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        VdsAgent.onClick(this, dialogInterface, i);
        QrCodeDialogFragment.dismissDialog(dialogInterface, i);
    }
}
