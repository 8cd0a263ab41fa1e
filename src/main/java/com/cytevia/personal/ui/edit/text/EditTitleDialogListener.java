/*
 * Dialog button handler that reports the click to VdsAgent, then passes the dialog and button
 * index to its EditTitleActivity's onDialogButtonClick callback.
 */
package com.cytevia.personal.ui.edit.text;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class EditTitleDialogListener implements DialogInterface.OnClickListener {
	private final EditTitleActivity activity;

	EditTitleDialogListener(EditTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public void onClick(DialogInterface dialog, int which) {
		VdsAgent.onClick(this, dialog, which);
		activity.onDialogButtonClick(dialog, which);
	}
}
