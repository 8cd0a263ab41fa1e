/*
 * Forwards a tap on the last guide overlay to the EditActivity fixed at construction, passing the
 * tapped view to finishCourse.
 */
package com.cytevia.personal.ui.edit;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Last guide step: a tap closes the guide for good.
 */
final class CourseStep6Listener implements View.OnClickListener {
    private final EditActivity activity;

    CourseStep6Listener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent records the click first, and only then does the activity end the guide.
        VdsAgent.onClick(this, v);
        activity.finishCourse(v);
    }
}
