/*
 * Connects a QuickLoginFragment to its layout through Butter Knife. The constructor looks up six
 * views by resource id and assigns them to the fragment's fields, and unbind sets those fields
 * back to null. The constructor must run before the fragment touches any bound view.
 */
package com.cytevia.personal.ui.login.login.view;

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

public class QuickLoginFragment_ViewBinding<T extends QuickLoginFragment> implements Unbinder {
	protected T target;

	@UiThread
	public QuickLoginFragment_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup is required, so a missing view, or one of another class, fails here with the
		// field name in the message.
		target.cellPhoneNumber = Utils.findRequiredViewAsType(source, R.id.mobile_number_text, "field 'cellPhoneNumber'", EditText.class);
		target.getVerificationCode = Utils.findRequiredViewAsType(source, R.id.get_verification_code, "field 'getVerificationCode'", TextView.class);
		target.verificationCode = Utils.findRequiredViewAsType(source, R.id.login_user_pwd, "field 'verificationCode'", EditText.class);
		target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
        target.deleteMobileNumber = Utils.findRequiredViewAsType(source, R.id.delete_mobile_number, "field 'deleteMobileNumber'", ImageView.class);
        target.deleteVerificationCode = Utils.findRequiredViewAsType(source, R.id.delete_verification_code, "field 'deleteVerificationCode'", ImageView.class);
    }

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// unbind may run only once per binding; a second call throws because target was already
		// cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.cellPhoneNumber = null;
		target.getVerificationCode = null;
		target.verificationCode = null;
		target.loginBtn = null;
		target.deleteMobileNumber = null;
        target.deleteVerificationCode = null;

		this.target = null;
	}
}
