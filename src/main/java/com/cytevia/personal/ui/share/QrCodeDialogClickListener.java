/*
 * Dialog button listener that opens a saved image. It passes the path and context captured at
 * construction, along with the dialog and the pressed button index, to the static
 * QrCodeDialogFragment.openSavedImage.
 */
package com.cytevia.personal.ui.share;

import android.content.Context;
import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class QrCodeDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Both values are fixed for the listener's lifetime, so every press opens the same path.
     */
    private final String path;
    private final Context context;

    QrCodeDialogClickListener(String str, Context context) {
        this.path = str;
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnClickListener
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        VdsAgent.onClick(this, dialogInterface, i);
        QrCodeDialogFragment.openSavedImage(this.path, this.context, dialogInterface, i);
    }
}
