/*
 * Dialog button handler that reports the click to VdsAgent, then passes the dialog and button
 * index to its EditTextActivity's onDiscardConfirmed callback.
 */
package com.cytevia.personal.ui.edit.text;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class EditTextCancelListener implements DialogInterface.OnClickListener {
	private final EditTextActivity activity;

	EditTextCancelListener(EditTextActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public void onClick(DialogInterface dialog, int which) {
		VdsAgent.onClick(this, dialog, which);
		activity.onDiscardConfirmed(dialog, which);
	}
}
