/*
 * Forwards a tap on the first guide overlay to the EditActivity fixed at construction, passing the
 * tapped view to showCourseStep2.
 */
package com.cytevia.personal.ui.edit;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Guide step 1: a tap shows step 2.
 */
final class CourseStep1Listener implements View.OnClickListener {
    private final EditActivity activity;

    CourseStep1Listener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent records the click first, and only then does the activity change the step.
        VdsAgent.onClick(this, v);
        activity.showCourseStep2(v);
    }
}
