/*
 * Binds and releases the six views of PhoneActivity. The constructor looks each view up by id in
 * the given root view and assigns it to the activity's field, and unbind clears those fields
 * again.
 */
package com.cytevia.personal.ui.edit.phone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class PhoneActivity_ViewBinding implements Unbinder {
    private PhoneActivity target;

    @UiThread
    public PhoneActivity_ViewBinding(PhoneActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or the view has another type.
        target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
        target.tvWhiteBg = Utils.findRequiredViewAsType(source, R.id.tv_white_bg, "field 'tvWhiteBg'", TextView.class);
        target.tvBlackBg = Utils.findRequiredViewAsType(source, R.id.tv_black_bg, "field 'tvBlackBg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneActivity target = this.target;
        // The target is nulled first, so a second unbind call hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etDesc = null;
        target.etPhone = null;
        target.ivCancel = null;
        target.tvSave = null;
        target.tvWhiteBg = null;
        target.tvBlackBg = null;
    }
}
