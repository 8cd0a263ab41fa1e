/*
 * Connects RegisterFragment's view fields to the views in an inflated layout and clears them
 * again. The constructor looks up each view by id in source, casts it to the field's type and also
 * loads the resend label string; unbind nulls the view fields and may run only once per binding.
 */
package com.cytevia.personal.ui.login.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

public class RegisterFragment_ViewBinding implements Unbinder
{
    /**
     * Holds the fragment only between construction and unbind, so a null target marks a binding
     * that was already cleared.
     */
    private RegisterFragment target;

    @UiThread
    public RegisterFragment_ViewBinding(RegisterFragment registerFragment, View source)
    {
        this.target = registerFragment;

        // Each lookup throws if source has no view with this id or the view is of another type;
        // the quoted text names the field in that error.
        registerFragment.registerClose = Utils.findRequiredViewAsType(source,
                R.id.back_login_btn, "field 'registerClose'", Button.class);
        registerFragment.passwordVisible = Utils.findRequiredViewAsType(source,
                R.id.password_visible, "field 'passwordVisible'", ImageView.class);
        registerFragment.deleteNameView = Utils.findRequiredViewAsType(source,
                R.id.delete_login_user_name, "field 'deleteNameView'", ImageView.class);
        registerFragment.registerUserPassword = Utils.findRequiredViewAsType(source,
                R.id.register_user_pwd, "field 'registerUserPassword'", EditText.class);
        registerFragment.deletePwd = Utils.findRequiredViewAsType(source,
                R.id.delete_login_user_pwd, "field 'deletePwd'", ImageView.class);
        registerFragment.registerUserName = Utils.findRequiredViewAsType(source,
                R.id.register_user_name, "field 'registerUserName'", EditText.class);
        registerFragment.registerBtn = Utils.findRequiredViewAsType(source,
                R.id.register_btn, "field 'registerBtn'", Button.class);
        registerFragment.et_input_code = Utils.findRequiredViewAsType(source,
                R.id.et_input_code, "field 'et_input_code'", EditText.class);
        registerFragment.resend = Utils.findRequiredViewAsType(source,
                R.id.resend, "field 'resend'", TextView.class);
        // Read from the layout's context resources rather than from a view, so it is a plain
        // string and unbind does not reset it.
        registerFragment.counterTipStr = source.getContext().getResources().getString(R.string.re_send);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        RegisterFragment registerFragment = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (registerFragment == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so this binding no longer refers to the fragment.
        this.target = null;

        // Nulling each view field stops the fragment from holding views it no longer shows; the
        // fields stay null until a new binding is made.
        registerFragment.registerClose = null;
        registerFragment.passwordVisible = null;
        registerFragment.deleteNameView = null;
        registerFragment.registerUserPassword = null;
        registerFragment.deletePwd = null;
        registerFragment.registerUserName = null;
        registerFragment.registerBtn = null;
        registerFragment.et_input_code = null;
        registerFragment.resend = null;
    }
}
