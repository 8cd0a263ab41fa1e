/*
 * Relays a button press on a WebView JavaScript dialog to
 * PreviewActivity.JsAlertChromeClient.confirmJsResult, passing the JsResult held since
 * construction along with the dialog and the pressed button.
 */
package com.cytevia.personal.ui.preview;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final JsResult result;

    ConfirmClickListener(JsResult result) {
        this.result = result;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // The GrowingIO agent is told of the click before the result is settled.
        VdsAgent.onClick(this, dialog, which);
        PreviewActivity.JsAlertChromeClient.confirmJsResult(result, dialog, which);
    }
}
