/*
 * Connects a CommLoginFragment to its inflated layout: the constructor looks up nine views in the
 * source view by id and stores them in the fragment's fields, and unbind() sets those same fields
 * back to null. The binding holds the fragment in target between the two calls, so unbind() works
 * only once for each binding created.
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
import com.cytevia.personal.widget.EmailAutoCompleteTextView;

public class CommLoginFragment_ViewBinding implements Unbinder {
  private CommLoginFragment target;

  @UiThread
  public CommLoginFragment_ViewBinding(CommLoginFragment target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails with an exception naming the field if
    // the id is absent or the view is not of the given class, so the layout must contain all nine
    // views.
    target.loginUserPassword = Utils.findRequiredViewAsType(source, R.id.login_user_pwd, "field 'loginUserPassword'", EditText.class);
    target.accountError = Utils.findRequiredViewAsType(source, R.id.cytevia_login_account_error, "field 'accountError'", TextView.class);
    target.mmError = Utils.findRequiredViewAsType(source, R.id.cytevia_login_mm_error, "field 'mmError'", TextView.class);
    target.otherError = Utils.findRequiredViewAsType(source, R.id.cytevia_login_other_error, "field 'otherError'", TextView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.passwordVisible = Utils.findRequiredViewAsType(source, R.id.password_visible, "field 'passwordVisible'", ImageView.class);
    target.loginUserName = Utils.findRequiredViewAsType(source, R.id.login_user_name, "field 'loginUserName'", EmailAutoCompleteTextView.class);
    target.deleteUsername = Utils.findRequiredViewAsType(source, R.id.delete_login_user_name, "field 'deleteUsername'", ImageView.class);
    target.deletePassword = Utils.findRequiredViewAsType(source, R.id.delete_login_user_pwd, "field 'deletePassword'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommLoginFragment target = this.target;
    // Clearing target before nulling the fields makes a second unbind() throw here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginUserPassword = null;
    target.accountError = null;
    target.mmError = null;
    target.otherError = null;
    target.loginBtn = null;
    target.passwordVisible = null;
    target.loginUserName = null;
    target.deleteUsername = null;
    target.deletePassword = null;
  }
}
