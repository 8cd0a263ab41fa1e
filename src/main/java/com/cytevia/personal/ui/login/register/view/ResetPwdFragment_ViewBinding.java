/*
 * Connects a ResetPwdFragment to its layout. The constructor finds ten required views in the
 * source view by ID and stores each one in a field of the fragment. It also loads one string
 * resource into counterTipStr. unbind sets those ten view fields back to null and releases the
 * fragment, so it can run only once after construction.
 */
package com.cytevia.personal.ui.login.register.view;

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

public class ResetPwdFragment_ViewBinding<T extends ResetPwdFragment> implements Unbinder {
  /**
   * Held only so unbind can reach the fragment; it is set to null by unbind, which is how a second
   * call is detected and rejected.
   */
  protected T target;

  @UiThread
  public ResetPwdFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the ID is absent from source or the view is not of
    // the given class. A layout that drops or retypes one of these views therefore fails at
    // construction instead of leaving a null field.
    target.passwordVisible = Utils.findRequiredViewAsType(source, R.id.password_visible, "field 'passwordVisible'", ImageView.class);
    target.resetPasswordClose = Utils.findRequiredViewAsType(source, R.id.reset_password_close, "field 'resetPasswordClose'", ImageView.class);
    target.resetPasswordEt = Utils.findRequiredViewAsType(source, R.id.reset_password_et, "field 'resetPasswordEt'", EditText.class);
    target.registerUserPassword = Utils.findRequiredViewAsType(source, R.id.register_user_pwd, "field 'registerUserPassword'", EditText.class);
    target.requestCode = Utils.findRequiredViewAsType(source, R.id.resend, "field 'requestCode'", TextView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", TextView.class);
    target.topText = Utils.findRequiredViewAsType(source, R.id.register_logo, "field 'topText'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
    target.resetPasswordBtn = Utils.findRequiredViewAsType(source, R.id.reset_password_btn, "field 'resetPasswordBtn'", Button.class);
    target.resetPasswordWrapper = Utils.findRequiredViewAsType(source, R.id.reset_wrapper, "field 'resetPasswordWrapper'", RelativeLayout.class);

    // counterTipStr holds a string, not a view, and unbind leaves it set.
    target.counterTipStr = source.getResources().getString(R.string.re_send);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.passwordVisible = null;
    target.resetPasswordClose = null;
    target.resetPasswordEt = null;
    target.registerUserPassword = null;
    target.requestCode = null;
    target.mPhoneNumber = null;
    target.topText = null;
    target.mConfirm = null;
    target.resetPasswordBtn = null;
    target.resetPasswordWrapper = null;

    this.target = null;
  }
}
