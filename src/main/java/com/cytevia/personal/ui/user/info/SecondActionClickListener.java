/*
 * Forwards each view click to UserInfoActivity.onCollectionClick with the user given at
 * construction. VdsAgent.onClick receives the same click first.
 */
package com.cytevia.personal.ui.user.info;

import android.view.View;

import com.cytevia.personal.model.domain.UserBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SecondActionClickListener implements View.OnClickListener {
    private final UserInfoActivity activity;
    private final UserBean user;

    /**
     * A new listener is needed to target a different user, because the fields cannot be
     * reassigned.
     */
    SecondActionClickListener(UserInfoActivity activity, UserBean user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.onCollectionClick(user, v);
    }
}
