/*
 * Connects a RegisterFragment to its layout through Butter Knife. The constructor looks up nine
 * views by resource id, fills the fragment's fields, then resolves the re_send string into
 * counterTipStr. unbind nulls only the view fields. The constructor must run before the fragment
 * uses any bound member, and unbind may run only once.
 */
package com.cytevia.personal.ui.login.register.view;

import android.content.res.Resources;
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

public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
	protected T target;

	@UiThread
	public RegisterFragment_ViewBinding(T target, View source) {
		this.target = target;

		// Every lookup is required, so a missing view or one of another class fails here, with the
		// field name in the message.
		target.registerClose = Utils.findRequiredViewAsType(source, R.id.back_login_btn, "field 'registerClose'", Button.class);
		target.passwordVisible = Utils.findRequiredViewAsType(source, R.id.password_visible, "field 'passwordVisible'", ImageView.class);
		target.deleteNameView = Utils.findRequiredViewAsType(source, R.id.delete_login_user_name, "field 'deleteNameView'", ImageView.class);
		target.registerUserPassword = Utils.findRequiredViewAsType(source, R.id.register_user_pwd, "field 'registerUserPassword'", EditText.class);
		target.deletePwd = Utils.findRequiredViewAsType(source, R.id.delete_login_user_pwd, "field 'deletePwd'", ImageView.class);
		target.registerUserName = Utils.findRequiredViewAsType(source, R.id.register_user_name, "field 'registerUserName'", EditText.class);
		target.registerBtn = Utils.findRequiredViewAsType(source, R.id.register_btn, "field 'registerBtn'", Button.class);
		target.et_input_code = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'et_input_code'", EditText.class);
		target.resend = Utils.findRequiredViewAsType(source, R.id.resend, "field 'resend'", TextView.class);

		// The string is read from the root view's resources at bind time. unbind leaves
		// counterTipStr as it is, so the fragment keeps the text after its views are cleared.
		Resources res = source.getResources();
		target.counterTipStr = res.getString(R.string.re_send);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because target is set to null at the end of the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.registerClose = null;
		target.passwordVisible = null;
		target.deleteNameView = null;
		target.registerUserPassword = null;
		target.deletePwd = null;
		target.registerUserName = null;
		target.registerBtn = null;
		target.et_input_code = null;
		target.resend = null;

		this.target = null;
	}
}
