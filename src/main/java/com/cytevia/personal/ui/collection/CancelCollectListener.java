/*
 * Handles the confirm button of the cancel-collection dialog. It keeps the works id and row
 * position captured when the dialog was built, reports the click to VdsAgent, then hands both to
 * CollectionActivity.onCancelConfirmed.
 */
package com.cytevia.personal.ui.collection;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CancelCollectListener implements DialogInterface.OnClickListener {
    private final CollectionActivity activity;
    private final String worksId;
    private final int position;

    CancelCollectListener(CollectionActivity activity, String worksId, int position) {
        this.activity = activity;
        this.worksId = worksId;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onCancelConfirmed(worksId, position, dialog, which);
    }
}
