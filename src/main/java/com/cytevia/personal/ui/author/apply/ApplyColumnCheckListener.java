/*
 * Forwards changes of the authorization switch to ApplyColumnDialogFragment.onAuthorizeToggled,
 * after passing the event to VdsAgent. Keeps a final reference to the fragment it was built for.
 */
package com.cytevia.personal.ui.author.apply;

import android.widget.CompoundButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ApplyColumnCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final ApplyColumnDialogFragment owner;

    ApplyColumnCheckListener(ApplyColumnDialogFragment owner) {
        this.owner = owner;
    }

    @Override @Instrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        VdsAgent.onCheckedChanged(this, compoundButton, b);
        owner.onAuthorizeToggled(compoundButton, b);
    }
}
