/*
 * Dialog button handler that confirms a page's pending JavaScript dialog. Whichever button is
 * pressed, the result is confirmed, so the waiting page script continues.
 */
package com.cytevia.personal.ui.browse;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class JsResultClickListener implements DialogInterface.OnClickListener {
    private final JsResult jsResult;

    JsResultClickListener(JsResult js) {
        jsResult = js;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        jsResult.confirm();
    }
}
