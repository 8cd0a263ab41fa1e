/*
 * Dialog listener bound to one list position; on click it reports to the analytics agent, then
 * asks the vote activity to remove the vote item there.
 */
package com.cytevia.personal.ui.edit.vote;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class VoteOptionClickListener implements DialogInterface.OnClickListener {

    private final VoteActivity activity;
    /**
     * Fixed when the dialog is built, so it must still be the item's index when the button is
     * pressed.
     */
    private final int position;

    VoteOptionClickListener(VoteActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.removeVoteItem(position, dialog, which);
    }
}
