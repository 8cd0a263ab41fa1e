/*
 * Implements Butter Knife's Unbinder for the forgot-password screen. The constructor finds seven
 * views by id in the source view and stores them in the fragment's fields. unbind clears them all.
 * The fragment's view must exist before construction, and unbinding a second time throws
 * IllegalStateException.
 */
package com.cytevia.personal.ui.login.forgetpwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

/**
 * Keeps the bound fragment; the field is set to null once unbind has run.
 */
public class ForgetPwdFragment_ViewBinding implements Unbinder {
  private ForgetPwdFragment target;

  @UiThread
  public ForgetPwdFragment_ViewBinding(ForgetPwdFragment target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.reset_password_close, "field 'mBack'", ImageView.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'mNext'", TextView.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", EditText.class);
    // Bound as a plain View with no type check, unlike the other fields, so any view class is
    // accepted for this id.
    target.mBindSuccessWrapper = Utils.findRequiredView(source, R.id.bind_mail_success, "field 'mBindSuccessWrapper'");
    target.mBindMailSuccess = Utils.findRequiredViewAsType(source, R.id.bind_mail_txt, "field 'mBindMailSuccess'", TextView.class);
    target.mTopText = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'mTopText'", TextView.class);
    target.hideNext = Utils.findRequiredViewAsType(source, R.id.hide_next_step, "field 'hideNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdFragment target = this.target;
    // Calling unbind again lands here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the check above catches any later
    // call.
    this.target = null;

    target.mBack = null;
    target.mNext = null;
    target.mAccount = null;
    target.mBindSuccessWrapper = null;
    target.mBindMailSuccess = null;
    target.mTopText = null;
    target.hideNext = null;
  }
}
