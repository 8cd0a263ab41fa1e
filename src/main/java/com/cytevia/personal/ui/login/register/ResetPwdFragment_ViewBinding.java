/*
 * Connects ResetPwdFragment's view fields to the views in its inflated layout and releases them.
 * The constructor looks up ten views by id in source, casting each to its field type, and reads
 * the resend label string; unbind nulls those ten fields and may run only once per binding.
 */
package com.cytevia.personal.ui.login.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class ResetPwdFragment_ViewBinding implements Unbinder
{
    /**
     * Non-null only from construction until unbind; null means the bindings were cleared.
     */
    private ResetPwdFragment target;

    @UiThread
    public ResetPwdFragment_ViewBinding(ResetPwdFragment resetPwdFragment, View source)
    {
        this.target = resetPwdFragment;

        // Throws if source has no view with this id or it cannot be cast; the quoted string names
        // the field in the error message.
        resetPwdFragment.passwordVisible = Utils.findRequiredViewAsType(source,
                R.id.password_visible, "field 'passwordVisible'", ImageView.class);
        resetPwdFragment.resetPasswordClose = Utils.findRequiredViewAsType(source,
                R.id.reset_password_close,"field 'resetPasswordClose'", ImageView.class);
        resetPwdFragment.resetPasswordEt = Utils.findRequiredViewAsType(source,
                R.id.reset_password_et,"field 'resetPasswordEt'", EditText.class);
        resetPwdFragment.registerUserPassword = Utils.findRequiredViewAsType(source,
                R.id.register_user_pwd,"field 'registerUserPassword'", EditText.class);
        // The code request label is bound from the same resend id the register screen uses for its
        // resend text, so this layout must define that id too.
        resetPwdFragment.requestCode = Utils.findRequiredViewAsType(source,
                R.id.resend,"field 'requestCode'", TextView.class);
        resetPwdFragment.mPhoneNumber = Utils.findRequiredViewAsType(source,
                R.id.phone_number, "field 'mPhoneNumber'", TextView.class);
        // topText takes the view with id register_logo, so the layout must give its header text
        // that id.
        resetPwdFragment.topText = Utils.findRequiredViewAsType(source,
                R.id.register_logo, "field 'topText'", TextView.class);
        resetPwdFragment.mConfirm = Utils.findRequiredViewAsType(source,
                R.id.confirm, "field 'mConfirm'", TextView.class);
        resetPwdFragment.resetPasswordBtn = Utils.findRequiredViewAsType(source,
                R.id.reset_password_btn, "field 'resetPasswordBtn'", Button.class);
        resetPwdFragment.resetPasswordWrapper = Utils.findRequiredViewAsType(source,
                R.id.reset_wrapper, "field 'resetPasswordWrapper'", RelativeLayout.class);
        // A resource string, not a view, so unbind leaves it in place.
        resetPwdFragment.counterTipStr = source.getContext().getResources().getString(R.string.re_send);
    }

    @CallSuper
    @Override
    public void unbind() {
        ResetPwdFragment resetPwdFragment = this.target;
        // Calling unbind a second time reaches this branch and throws IllegalStateException.
        if (resetPwdFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // Each view field goes back to null; reading them after unbind and before a new
            // binding gives null.
            resetPwdFragment.passwordVisible = null;
            resetPwdFragment.resetPasswordClose = null;
            resetPwdFragment.resetPasswordEt = null;
            resetPwdFragment.registerUserPassword = null;
            resetPwdFragment.requestCode = null;
            resetPwdFragment.mPhoneNumber = null;
            resetPwdFragment.topText = null;
            resetPwdFragment.mConfirm = null;
            resetPwdFragment.resetPasswordBtn = null;
            resetPwdFragment.resetPasswordWrapper = null;
        }
    }
}
