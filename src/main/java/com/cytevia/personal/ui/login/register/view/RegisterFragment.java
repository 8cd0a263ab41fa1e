/*
 * Runs a registration dialog where the user enters a phone number, a code and a password. The
 * resend button validates the number, starts a countdown kept in counterAnimator and asks the
 * RegisterPresenter to send a code. onSendCodeResult then either records the number or resets the
 * button and shows the server message. The register button checks the code and the password
 * length, ends any running countdown and calls register. onRegisterResult then flags MainActivity
 * for refreshes and runs the parent LoginFragment's callback.
 */
package com.cytevia.personal.ui.login.register.view;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.login.login.view.LoginCallback;
import com.cytevia.personal.ui.login.login.view.LoginFragment;
import com.cytevia.personal.ui.login.register.presenter.RegisterPresenter;
import com.cytevia.personal.ui.main.view.MainActivity;
import com.cytevia.personal.utils.DateUtils;
import com.cytevia.personal.utils.LogUtils;
import com.cytevia.personal.utils.PrefUtils;
import com.cytevia.personal.utils.ToastUtils;
import com.cytevia.personal.utils.anim.AnimationUtils2;

import org.json.JSONObject;

public class RegisterFragment extends BaseDialogFragment implements
		View.OnClickListener, RegisterView {

	@BindView(R.id.back_login_btn)
	Button registerClose;
	@BindView(R.id.password_visible)
	ImageView passwordVisible;
	@BindView(R.id.delete_login_user_name)
	ImageView deleteNameView;
	/**
	 * registerUserPassword holds the password; the phone number is in registerUserName and the
	 * code in et_input_code.
	 */
	@BindView(R.id.register_user_pwd)
	EditText registerUserPassword;
	@BindView(R.id.delete_login_user_pwd)
	ImageView deletePwd;
	@BindView(R.id.register_user_name)
	EditText registerUserName;
	@BindView(R.id.register_btn)
	Button registerBtn;
	@BindView(R.id.et_input_code)
	EditText et_input_code;
	@BindView(R.id.resend)
	TextView resend;

	@BindString(R.string.re_send)
	String counterTipStr;

	/**
	 * Set by the resend click and ended by onSendCodeResult and the register click; it is null
	 * until the first resend.
	 */
	private ValueAnimator counterAnimator;

	private FragmentManager childFragmentManager;

	/**
	 * Depends only on the phone and password fields; an empty code is caught later by the register
	 * click instead.
	 */
	private void updateRegisterButtonState() {
		if (!TextUtils.isEmpty(registerUserPassword.getText())
				&& !TextUtils.isEmpty(registerUserName.getText())) {
			registerBtn.setEnabled(true);
		} else {
			registerBtn.setEnabled(false);
		}
	}

	protected RegisterPresenter createRegisterPresenter() {
		return new RegisterPresenter();
	}

	/**
	 * Only code 200 counts as success, and then the trimmed phone is saved under "common_name". On
	 * any other code, the resend label goes back to get_verification_code, the countdown is ended
	 * only for 110401, and the server's "msg" is shown. A missing "code" or "msg" throws and is
	 * only logged.
	 */
	@Override
	public void onSendCodeResult(JSONObject jsonObj) {
		try {
			int code = jsonObj.getInt("code");
			if (code == 200) {
				String cellPhone = registerUserName.getText().toString()
						.trim();
				String verificationCode = registerUserPassword.getText()
						.toString().trim();
				PrefUtils.putString("common_name",
						cellPhone);
			} else {
				resend.setText(getResources().getString(R.string.get_verification_code));
				if (code == 110401) {
					counterAnimator.end();
				}
				String msg = jsonObj.getString("msg");
				ToastUtils.showMessage(msg);
			}
		} catch (Exception e) {
			LogUtils.logError("RegisterFragment", e.getMessage());
		}
	}

	/**
	 * On code 200, the three MainActivity refresh flags are set before the parent's callback runs,
	 * so they stay set even if the cast to LoginFragment throws and is logged. Any other code
	 * shows the server's "msg".
	 */
	@Override
	public void onRegisterResult(JSONObject jsonObj) {
		try {
			int code = jsonObj.getInt("code");
			if (code == 200) {
				ToastUtils.showMessage("注册成功");
				MainActivity.shouldRefreshUser = true;
				MainActivity.shouldRefreshHome = true;
				MainActivity.shouldRefreshMessages = true;
				LoginCallback callback = ((LoginFragment) getParentFragment())
						.getLoginCallback();
				if (callback != null) {
					callback.onLoggedIn();
				}
				String username = registerUserName.getText().toString()
						.trim();
				String password = et_input_code.getText().toString()
						.trim();
			} else {
				ToastUtils.showMessage(jsonObj.getString("msg"));
			}
		} catch (Exception e) {
			LogUtils.logError("RegisterFragment", e.getMessage());
		}
	}

	@Override
	protected BasePresenter createPresenter() {
		return createRegisterPresenter();
	}

	@Override
	protected int getRootView() {
		return R.layout.fragment_register;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle takes effect only when called before the dialog is created, so it belongs in
		// onCreate.
		setStyle(STYLE_NORMAL, R.style.TabBarTheme);
	}

	@Override
	protected void setListener() {
		registerClose.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		passwordVisible.setOnClickListener(this);
		deleteNameView.setOnClickListener(this);
		deletePwd.setOnClickListener(this);
		resend.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		registerBtn.setEnabled(false);
		childFragmentManager = getChildFragmentManager();
		registerUserName.setInputType(InputType.TYPE_CLASS_PHONE);

		// Runs 300 ms later on the field's queue; only then does the field take focus and ask
		// InputMethodManager for the soft keyboard.
		registerUserName.postDelayed(new Runnable() {
			@Override
			public void run() {
				registerUserName.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) mActivity
						.getSystemService(mActivity.getApplicationContext().INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(registerUserName, 0);
			}
		}, 300);

		registerUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// The text watcher shows the clear icon whenever there is text. The focus listener
			// below hides it when focus leaves and re-checks the text when focus returns. GONE
			// removes the icon's space.
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s)) {
					deleteNameView.setVisibility(View.VISIBLE);
				} else {
					deleteNameView.setVisibility(View.GONE);
				}
				updateRegisterButtonState();
			}
		});

		registerUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!TextUtils.isEmpty(registerUserName.getText())) {
						deleteNameView.setVisibility(View.VISIBLE);
					} else {
						deleteNameView.setVisibility(View.GONE);
					}
				} else {
					deleteNameView.setVisibility(View.GONE);
				}
			}
		});

		registerUserPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s)) {
					deletePwd.setVisibility(View.VISIBLE);
				} else {
					deletePwd.setVisibility(View.GONE);
				}
				updateRegisterButtonState();
			}
		});

		registerUserPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!TextUtils.isEmpty(registerUserPassword.getText())) {
						deletePwd.setVisibility(View.VISIBLE);
					} else {
						deletePwd.setVisibility(View.GONE);
					}
				} else {
					deletePwd.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_visible:
			// Selected means the password is shown as plain text. Each tap flips that state and
			// the transformation method together, then calls ToastUtils.moveCursorToEnd.
			if (!passwordVisible.isSelected()) {
				passwordVisible.setSelected(true);
				registerUserPassword
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				ToastUtils.moveCursorToEnd(registerUserPassword);
			} else {
				passwordVisible.setSelected(false);
				registerUserPassword
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				ToastUtils.moveCursorToEnd(registerUserPassword);
			}
			break;
		case R.id.register_btn:
			// Only the register and resend cases have the fast-click guard.
			if (ToastUtils.isFastClick()) {
				return;
			}
			String cellPhone = registerUserName.getText().toString()
					.trim();
			String emailCode = et_input_code.getText().toString()
					.trim();
			String userPwd = registerUserPassword.getText().toString()
					.trim();
			// The code must be non-empty and the password field at least 6 characters long. The
			// length is taken from the raw field text, while the userPwd sent on is trimmed.
			if (emailCode.equals("")) {
				ToastUtils.showResource(R.string.input_code);
				return;
			} else if (registerUserPassword.length() < 6) {
				ToastUtils.showResource(R.string.password_too_short);
				return;
			}
			// Any running countdown is ended before the request. register then takes the code
			// first, the phone second and the password last.
			if (counterAnimator != null) {
				counterAnimator.end();
			}
			((RegisterPresenter) mPresenter).register(
					emailCode, cellPhone,
					userPwd);
			break;
		case R.id.back_login_btn:
			dismiss();
			break;
		case R.id.resend: {
			if (ToastUtils.isFastClick()) {
				return;
			}
			String userName = registerUserName.getText().toString().trim();
			// The number must pass DateUtils.isPhoneNumber before any countdown starts or any code
			// is requested.
			if (!DateUtils.isPhoneNumber(userName)) {
				ToastUtils.showShortMessage(getResources().getString(R.string.legitimatephone));
				return;
			}
			// A countdown of 60 * 3 = 180 on the resend text, with re_send labels and no end
			// listener. The returned animator is kept so the other paths can end it.
			counterAnimator = AnimationUtils2.startCountdown(resend, 60 * 3, 0, counterTipStr, counterTipStr, null);
			((RegisterPresenter) mPresenter).sendVerificationCode(userName);
		}
			break;
		case R.id.delete_login_user_name:
			registerUserName.setText("");
			break;
		case R.id.delete_login_user_pwd:
			registerUserPassword.setText("");
			break;
		default:
			break;
		}
	}

}
