/*
 * Binds the 21 views of ButtonActivity by resource id into its annotated fields, and later clears
 * them. The constructor looks up each view under source and assigns it. It fails at once with an
 * exception naming the field if an id is absent or the view has another type. unbind nulls every
 * field and can succeed only once, because it drops the target reference before anything else.
 */
package com.cytevia.personal.ui.edit.button;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class ButtonActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null marks the bindings as already cleared.
     */
    private ButtonActivity target;

    @UiThread
    public ButtonActivity_ViewBinding(ButtonActivity target, View source) {
        this.target = target;

        // The quoted description appears only in the exception message when a lookup fails, for
        // example when the layout has no iv_cancel.
        target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
        target.tvCustomButton = Utils.findRequiredViewAsType(source, R.id.tv_custom_button, "field 'tvCustomButton'", TextView.class);
        target.tvCustomImg = Utils.findRequiredViewAsType(source, R.id.tv_custom_img, "field 'tvCustomImg'", TextView.class);
        target.rlCustomButton = Utils.findRequiredViewAsType(source, R.id.rl_custom_button, "field 'rlCustomButton'", RelativeLayout.class);
        target.rlCustomImg = Utils.findRequiredViewAsType(source, R.id.rl_custom_img, "field 'rlCustomImg'", RelativeLayout.class);
        target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", RecyclerView.class);
        target.llLinkDesc = Utils.findRequiredViewAsType(source, R.id.ll_link_desc, "field 'llLinkDesc'", LinearLayout.class);
        target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
        target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
        target.etLink = Utils.findRequiredViewAsType(source, R.id.et_link, "field 'etLink'", EditText.class);
        target.tvChangeImg = Utils.findRequiredViewAsType(source, R.id.tv_change_img, "field 'tvChangeImg'", TextView.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvCustomPhone = Utils.findRequiredViewAsType(source, R.id.tv_custom_phone, "field 'tvCustomPhone'", TextView.class);
        target.rlCustomPhone = Utils.findRequiredViewAsType(source, R.id.rl_custom_phone, "field 'rlCustomPhone'", RelativeLayout.class);
        target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
        target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.llPhoneNum = Utils.findRequiredViewAsType(source, R.id.ll_phone_num, "field 'llPhoneNum'", LinearLayout.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.llLink = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'llLink'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ButtonActivity target = this.target;
        // A second call to unbind throws IllegalStateException instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the guard above rejects any later call.
        this.target = null;

        // After this every bound field is null. Any code in ButtonActivity that touches one of
        // these views after unbind gets a NullPointerException.
        target.ivCancel = null;
        target.tvSave = null;
        target.tvCustomButton = null;
        target.tvCustomImg = null;
        target.rlCustomButton = null;
        target.rlCustomImg = null;
        target.rvColors = null;
        target.llLinkDesc = null;
        target.tvButton = null;
        target.etDesc = null;
        target.etLink = null;
        target.tvChangeImg = null;
        target.ivImg = null;
        target.tvCustomPhone = null;
        target.rlCustomPhone = null;
        target.llPhone = null;
        target.ivPhone = null;
        target.tvPhone = null;
        target.llPhoneNum = null;
        target.etPhone = null;
        target.llLink = null;
    }
}
