/*
 * Dialog click listener that holds a JsResult. When a button is pressed, it passes the click to
 * VdsAgent first. It then forwards the result, the dialog and the button index to
 * InfoWebChromeClient.confirmResult.
 */
package com.cytevia.personal.ui.action.info;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class JsResultClickListener implements DialogInterface.OnClickListener {
    private final JsResult result;

    JsResultClickListener(JsResult result) {
      this.result = result;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int i) {
      VdsAgent.onClick(this, dialogInterface, i);
      ActionInfoFragment.InfoWebChromeClient.confirmResult(result, dialogInterface, i);
    }
  }
