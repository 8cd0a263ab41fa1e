/*
 * Connects BindModifyMobileActivity's view fields to the views in its inflated layout and releases
 * them again. The constructor looks up each id under the source view and assigns the result to the
 * matching field on the target. unbind sets the same sixteen fields to null and drops the target,
 * so each binding can be released only once. The activity's code can use these fields only between
 * the constructor and unbind.
 */
package com.cytevia.personal.ui.login.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;
import com.cytevia.personal.widget.TitleBar;

public class BindModifyMobileActivity_ViewBinding<T extends BindModifyMobileActivity> implements Unbinder {
    /**
     * The activity whose fields this binding fills; it becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public BindModifyMobileActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: findRequiredViewAsType throws if the id is absent from the
        // layout or the view is not of the given class, and the quoted field name appears in that
        // error message.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
        target.tvModifyMobileTip = Utils.findRequiredViewAsType(source, R.id.tv_modify_mobile_tip, "field 'tvModifyMobileTip'", TextView.class);
        target.llModifyTip = Utils.findRequiredViewAsType(source, R.id.ll_modify_tip, "field 'llModifyTip'", LinearLayout.class);
        target.etOldMobile = Utils.findRequiredViewAsType(source, R.id.et_old_mobile, "field 'etOldMobile'", EditText.class);
        target.ivOldPwdClear = Utils.findRequiredViewAsType(source, R.id.iv_old_pwd_clear, "field 'ivOldPwdClear'", ImageView.class);
        target.llOldPhone = Utils.findRequiredViewAsType(source, R.id.ll_old_phone, "field 'llOldPhone'", LinearLayout.class);
        target.etNewMobile = Utils.findRequiredViewAsType(source, R.id.et_new_mobile, "field 'etNewMobile'", EditText.class);
        target.ivNewPwdClear = Utils.findRequiredViewAsType(source, R.id.iv_new_pwd_clear, "field 'ivNewPwdClear'", ImageView.class);
        target.tvVerifyCodeSent = Utils.findRequiredViewAsType(source, R.id.tv_verify_code_sent, "field 'tvVerifyCodeSent'", TextView.class);
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
        target.tvResend = Utils.findRequiredViewAsType(source, R.id.tv_resend, "field 'tvResend'", TextView.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.ivPwdVisibility = Utils.findRequiredViewAsType(source, R.id.iv_pwd_visibility, "field 'ivPwdVisibility'", ImageView.class);
        target.rlSetBindPwd = Utils.findRequiredViewAsType(source, R.id.rl_set_bind_pwd, "field 'rlSetBindPwd'", RelativeLayout.class);
        target.llVerify = Utils.findRequiredViewAsType(source, R.id.ll_verify, "field 'llVerify'", LinearLayout.class);
        target.llNewPhone = Utils.findRequiredViewAsType(source, R.id.ll_new_phone, "field 'llNewPhone'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds the target already null and throws rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After these assignments the activity no longer holds its views, and any code that
        // touches these fields afterwards gets a NullPointerException.
        target.title = null;
        target.tvModifyMobileTip = null;
        target.llModifyTip = null;
        target.etOldMobile = null;
        target.ivOldPwdClear = null;
        target.llOldPhone = null;
        target.etNewMobile = null;
        target.ivNewPwdClear = null;
        target.tvVerifyCodeSent = null;
        target.etVerifyCode = null;
        target.tvResend = null;
        target.etPwd = null;
        target.ivPwdVisibility = null;
        target.rlSetBindPwd = null;
        target.llVerify = null;
        target.llNewPhone = null;

        // Clearing the target marks the binding as released, so the check at the top of unbind
        // fails on any later call.
        this.target = null;
    }
}
