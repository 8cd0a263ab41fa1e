/*
 * Binds ApplyColumnDialogFragment's annotated view fields to the views in its layout and clears
 * them on unbind. The constructor finds each required id in source, checks its type and stores it
 * in the target's field. unbind nulls the same fields and forgets the target, so it can run only
 * once.
 */
package com.cytevia.personal.ui.author.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class ApplyColumnDialogFragment_ViewBinding implements Unbinder {

    private ApplyColumnDialogFragment target;

    @UiThread
    public ApplyColumnDialogFragment_ViewBinding(ApplyColumnDialogFragment target, View source) {
        this.target = target;

        // A missing id, or a view of another type, makes the lookup throw with the field name in
        // the message.
        target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
        target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
        target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
        target.switchAuthorize = Utils.findRequiredViewAsType(source, R.id.switch_authorize, "field 'switchAuthorize'", Switch.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.llCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyColumnDialogFragment target = this.target;
        // Calling unbind again throws, because the target reference is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCancel = null;
        target.tvApply = null;
        target.rvCategory = null;
        target.switchAuthorize = null;
        target.etPhone = null;
        target.llCategory = null;
    }
}
