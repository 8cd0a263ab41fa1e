/*
 * Wires QuickLoginFragment's view fields to the views of its layout and releases them again. The
 * constructor looks up each of seven ids in source and assigns the typed view to the matching
 * field, so those fields are usable only after it runs; unbind sets them back to null.
 */
package com.cytevia.personal.ui.login.login;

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

public class QuickLoginFragment_ViewBinding implements Unbinder {
  private QuickLoginFragment target;

  @UiThread
  public QuickLoginFragment_ViewBinding(QuickLoginFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted text names the field
    // in the error raised when it does not.
    target.cellPhoneNumber = Utils.findRequiredViewAsType(source, R.id.mobile_number_text, "field 'cellPhoneNumber'", EditText.class);
    target.getVerificationCode = Utils.findRequiredViewAsType(source, R.id.get_verification_code, "field 'getVerificationCode'", TextView.class);
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.login_user_pwd, "field 'verificationCode'", EditText.class);
    target.mmErrorText = Utils.findRequiredViewAsType(source, R.id.phone_login_mm_error, "field 'mmErrorText'", TextView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.deleteMobileNumber = Utils.findRequiredViewAsType(source, R.id.delete_mobile_number, "field 'deleteMobileNumber'", ImageView.class);
    target.deleteVerificationCode = Utils.findRequiredViewAsType(source, R.id.delete_verification_code, "field 'deleteVerificationCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickLoginFragment target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared, marking
    // the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cellPhoneNumber = null;
    target.getVerificationCode = null;
    target.verificationCode = null;
    target.mmErrorText = null;
    target.loginBtn = null;
    target.deleteMobileNumber = null;
    target.deleteVerificationCode = null;
  }
}
