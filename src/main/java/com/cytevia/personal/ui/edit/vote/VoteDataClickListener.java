package com.cytevia.personal.ui.edit.vote;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Carries the image path chosen when the dialog was built into the activity's image opening.
 */
final class VoteDataClickListener implements DialogInterface.OnClickListener {

    private final VoteDataActivity activity;
    private final String imgPath;

    VoteDataClickListener(VoteDataActivity activity, String imgPath) {
        this.activity = activity;
        this.imgPath = imgPath;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // The analytics hook runs before the activity call.
        VdsAgent.onClick(this, dialog, which);
        activity.openImage(imgPath, dialog, which);
    }
}
