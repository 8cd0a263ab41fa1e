/*
 * Implements Butter Knife's Unbinder for the fast-register screen. The constructor looks up five
 * views by id in the given source view and writes them into the fragment's fields. unbind nulls
 * those fields again. The fragment's view must exist before construction, and each instance can be
 * unbound only once.
 */
package com.cytevia.personal.ui.login.fastregister;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.personal.R;

/**
 * Holds the fragment while it is bound; a null target marks the binding as already cleared.
 */
public class FastLoginRegisterFragment_ViewBinding implements Unbinder {
  private FastLoginRegisterFragment target;

  @UiThread
  public FastLoginRegisterFragment_ViewBinding(FastLoginRegisterFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not the given class, with
    // the quoted field name in the message.
    target.passwordVisible = Utils.findRequiredViewAsType(source, R.id.password_visible, "field 'passwordVisible'", ImageView.class);
    target.clearText = Utils.findRequiredViewAsType(source, R.id.clear_text, "field 'clearText'", ImageView.class);
    target.registerUserPassword = Utils.findRequiredViewAsType(source, R.id.register_user_pwd, "field 'registerUserPassword'", EditText.class);
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'registerBtn'", Button.class);
    target.registerClose = Utils.findRequiredViewAsType(source, R.id.register_close, "field 'registerClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastLoginRegisterFragment target = this.target;
    // A second call finds target null and throws here, so calling unbind twice is treated as an
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its reference first, then clears every view field set in the constructor.
    this.target = null;

    target.passwordVisible = null;
    target.clearText = null;
    target.registerUserPassword = null;
    target.registerBtn = null;
    target.registerClose = null;
  }
}
