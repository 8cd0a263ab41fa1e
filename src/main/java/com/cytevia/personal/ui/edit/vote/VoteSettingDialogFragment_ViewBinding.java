/*
 * Binds the vote settings dialog's three switches, end-time label and save and cancel buttons from
 * an inflated view into the fragment's fields, and clears them on unbind. The constructor fills
 * every field at once; unbind may run only once per binding, after which those fields are null.
 */
package com.cytevia.personal.ui.edit.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class VoteSettingDialogFragment_ViewBinding implements Unbinder {
    private VoteSettingDialogFragment target;

    @UiThread
    public VoteSettingDialogFragment_ViewBinding(VoteSettingDialogFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted field
        // name goes into that error message.
        target.switchSubmitLimit = Utils.findRequiredViewAsType(source, R.id.switch_submit_limit, "field 'switchSubmitLimit'", Switch.class);
        target.switchMultiChoice = Utils.findRequiredViewAsType(source, R.id.switch_multi_choice, "field 'switchMultiChoice'", Switch.class);
        target.switchTimeLimit = Utils.findRequiredViewAsType(source, R.id.switch_time_limit, "field 'switchTimeLimit'", Switch.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoteSettingDialogFragment target = this.target;
        // Guards against a second unbind, which finds target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference before nulling the fields makes any later unbind fail with the
        // exception above instead of touching the fragment again.
        this.target = null;

        target.switchSubmitLimit = null;
        target.switchMultiChoice = null;
        target.switchTimeLimit = null;
        target.tvEndTime = null;
        target.btnSave = null;
        target.btnCancel = null;
    }
}
