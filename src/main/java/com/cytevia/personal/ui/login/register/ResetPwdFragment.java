/*
 * Shows the SMS-code step for either registration or password recovery, depending on the entrance
 * argument that arrives with phone and password. In register mode the code is submitted straight
 * to RegisterPresenter2's register with the stored phone and password. Otherwise the user types a
 * new password, the code is verified first, and the key returned in obj is then used to reset the
 * password. Replies come back through the RegisterView callbacks.
 */
package com.cytevia.personal.ui.login.register;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.ViewAnimUtils;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdFragment extends BaseDialogFragment implements View.OnClickListener, RegisterView {
	@BindView(R.id.reset_password_close)
	ImageView resetPasswordClose;
	@BindView(R.id.reset_password_et)
	EditText resetPasswordEt;
	@BindView(R.id.reset_password_btn)
	Button resetPasswordBtn;
	@BindView(R.id.reset_wrapper)
	RelativeLayout resetPasswordWrapper;
	@BindView(R.id.register_user_pwd)
	EditText registerUserPassword;
	@BindView(R.id.password_visible)
	ImageView passwordVisible;
	@BindView(R.id.resend)
	TextView requestCode;
	@BindView(R.id.phone_number)
	TextView mPhoneNumber;
	@BindView(R.id.register_logo)
	TextView topText;
	@BindView(R.id.confirm)
	TextView mConfirm;
	/**
	 * Set from the arguments and later replaced in onCodeVerified by the typed password, which is
	 * the value onPasswordReset stores.
	 */
	private String password;
	private String phone;
	private String entrance;
	@BindString(R.string.re_send)
	String counterTipStr;


	@Override
	protected BasePresenter createPresenter() {
		return buildPresenter();
	}

	/**
	 * The keys are read immediately, so this override needs a non-null bundle; onCreate reads them
	 * again from getArguments, guarding against null there.
	 */
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		phone = args.getString("phone");
		password = args.getString("password");
		entrance = args.getString("entrance");
	}

	@Override
	protected int getRootView() {
		return R.layout.fragment_reset_password;
	}

	protected RegisterPresenter2 buildPresenter() {
		return new RegisterPresenter2();
	}


	@Override
	protected void setListener() {
		resetPasswordClose.setOnClickListener(this);
		resetPasswordBtn.setOnClickListener(this);
		requestCode.setOnClickListener(this);
		passwordVisible.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			phone = args.getString("phone");
			password = args.getString("password");
			entrance = args.getString("entrance");
		}

		setStyle(STYLE_NORMAL, R.style.TabBarTheme);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Every click, including close, is ignored while UiUtils.isFastClick reports true.
		if (!UiUtils.isFastClick()) {
			switch (v.getId()) {
				case R.id.reset_password_close:
					dismissAllowingStateLoss();
					break;
				case R.id.reset_password_btn: {
					String code = resetPasswordEt.getText().toString().trim();
					((RegisterPresenter2) mPresenter).register(code, phone, password);
					break;
				}
				case R.id.password_visible:
					if (!passwordVisible.isSelected()) // 切换可见性
					{
						passwordVisible.setSelected(true);
						registerUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						UiUtils.setCursorToEnd(registerUserPassword);
					} else {
						passwordVisible.setSelected(false);
						registerUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
						UiUtils.setCursorToEnd(registerUserPassword);
					}
					break;
				case R.id.resend:
					requestCode.setClickable(false);
					// The exact value forget requests a reset code, and any other value requests a
					// register code; both restart the count animation on the label.
					if (entrance.equals("forget")) {
						((RegisterPresenter2) mPresenter).sendResetCode(phone);
						ViewAnimUtils.animateCountText(requestCode, 180, 0, counterTipStr, counterTipStr, null);
					} else {
						((RegisterPresenter2) mPresenter).sendRegisterCode(phone);
						ViewAnimUtils.animateCountText(requestCode, 180, 0, counterTipStr, counterTipStr, null);
					}
					break;
				case R.id.confirm:
					// The password length is checked first, then the code. Only verifyCode is
					// called here; resetPassword follows in onCodeVerified once the server accepts
					// the code.
					if (registerUserPassword.length() < 6) {
						UiUtils.postShortToast(R.string.password_too_short);
						return;
					}
					String code = resetPasswordEt.getText().toString().trim();
					// 只判断验证码是否存在
					if (code.equals("")) {
						UiUtils.postShortToast(R.string.input_code);
						return;
					}
					((RegisterPresenter2) mPresenter).verifyCode(code, phone);
					break;

			}
		}
	}

	@Override
	protected void initData() {
		resetPasswordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateResetButton();
			}
		});
		// Builds the hint from two string resources placed around the phone number from the
		// arguments.
		mPhoneNumber.setText(getResources().getString(R.string.send_message_prefix) + phone + getResources().getString(R.string.send_message_suffix));
		// The count animation starts on first display, without any send request from this class.
		ViewAnimUtils.animateCountText(requestCode, 180, 0, counterTipStr, counterTipStr, null);
		// Only the exact value register selects register mode. Any other entrance, including null,
		// shows the password wrapper, the confirm button and the recovery title.
		if ("register".equals(entrance)) {
			resetPasswordWrapper.setVisibility(View.GONE);
			mConfirm.setVisibility(View.INVISIBLE);
			resetPasswordBtn.setVisibility(View.VISIBLE);
			topText.setText(getResources().getString(R.string.register));
		} else {
			resetPasswordWrapper.setVisibility(View.VISIBLE);
			mConfirm.setVisibility(View.VISIBLE);
			resetPasswordBtn.setVisibility(View.GONE);
			topText.setText(getResources().getString(R.string.getback_password));
		}
	}

	private void updateResetButton() {
		// Only the code field drives the register-mode button.
		if (TextUtils.isEmpty(resetPasswordEt.getText())) {
			resetPasswordBtn.setEnabled(false);
		} else {
			resetPasswordBtn.setEnabled(true);
		}
	}

	@Override
	public void onRegisterSuccess(JSONObject jsonObject) {
		try {
			int statusCode = jsonObject.getInt("code");
			// On 200, PreferenceUtil.init is called and only this dialog is dismissed; unlike
			// onPasswordReset, the parent stays open.
			if (statusCode == 200) {
				UiUtils.postShortToast(R.string.register_success);
				PreferenceUtil.init();
				dismissAllowingStateLoss();
			} else {
				UiUtils.postShortToast(jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			Logger.logError("ResetPasswordFragment", e.getMessage());
		}
	}

	@Override
	public void onResetCodeSent(JSONObject jsonObject) {
		try {
			int statusCode = jsonObject.getInt("code");
			// Success is silent and failures show the server's msg; this callback catches only
			// JSONException, unlike the register and reset callbacks.
			if (statusCode != 200) {
				UiUtils.postShortToast(jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			Logger.logError("ResetPasswordFragment", e.getMessage());
		}
	}

	@Override
	public void onCodeVerified(JSONObject jsonObject) {
		try {
			int statusCode = jsonObject.getInt("code");
			if (statusCode == 200) {
				// obj holds the key that resetPassword needs. The password is read now, so edits
				// made while verification was pending are included. An empty password stops here
				// with a toast, and the key is not kept.
				String key = jsonObject.getString("obj");
				password = registerUserPassword.getText().toString().trim();
				if (password.equals("")) {
					UiUtils.postShortToast(R.string.login_user_password);
				} else {
					((RegisterPresenter2) mPresenter).resetPassword(key, password);
				}
			} else {
				UiUtils.postShortToast(jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			Logger.logError("ResetPasswordFragment", e.getMessage());
		}
	}

	@Override
	public void onPasswordReset(JSONObject jsonObject) {
		try {
			int statusCode = jsonObject.getInt("code");
			if (statusCode == 200) {
				// On success the saved session id is cleared, the new password is stored under
				// password, and this dialog and its parent are dismissed. The parent must be a
				// DialogFragment; otherwise the cast throws and is only logged.
				SessionUtils.saveSessionId("");
				PreferenceUtil.setString("password", password);
				UiUtils.postShortToast(R.string.set_pwd_success);
				dismissAllowingStateLoss();
				((DialogFragment) getParentFragment()).dismissAllowingStateLoss();
			} else {
				UiUtils.postShortToast(jsonObject.getString("msg"));
			}
		} catch (Exception e) {
			Logger.logError("ResetPasswordFragment", e.getMessage());
		}
	}


	@Override
	public void onRegisterCodeSent(JSONObject jsonObject) {
		try {
			// Mirrors onResetCodeSent for the register-code request.
			int statusCode = jsonObject.getInt("code");
			if (statusCode != 200) {
				UiUtils.postShortToast(jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			Logger.logError("ResetPasswordFragment", e.getMessage());
		}
	}
}
