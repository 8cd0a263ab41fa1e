/*
 * Drives the account-and-password login form inside a parent LoginFragment dialog. Text watchers
 * keep the login button, the error labels and the clear icons in step with the two inputs. A click
 * on the login button hands the trimmed credentials to the LoginPresenter. That presenter calls
 * back onLoginSuccess or showError. A successful login saves the user and closes both the parent
 * dialog and the third-party login dialog.
 */
package com.cytevia.personal.ui.login.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.EmailAutoCompleteTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CommLoginFragment extends BaseFragment implements View.OnClickListener, LoginView {

	private static final String TAG = CommLoginFragment.class.getSimpleName();

	@BindView(R.id.login_user_pwd)
	EditText loginUserPassword;

	@BindView(R.id.cytevia_login_account_error)
	TextView accountError;

	@BindView(R.id.cytevia_login_mm_error)
	TextView mmError;

	@BindView(R.id.cytevia_login_other_error)
	TextView otherError;

	@BindView(R.id.login_btn)
	Button loginBtn;

	@BindView(R.id.password_visible)
	ImageView passwordVisible;

	@BindView(R.id.login_user_name)
	EmailAutoCompleteTextView loginUserName;

	@BindView(R.id.delete_login_user_name)
	ImageView deleteUsername;

	@BindView(R.id.delete_login_user_pwd)
	ImageView deletePassword;

	public static CommLoginFragment newInstance() {
		return new CommLoginFragment();
	}

	@Override
	protected int getRootView() {
		return R.layout.fragment_common_login;
	}

	/**
	 * mPresenter is cast to LoginPresenter in onClick and onLoginSuccess, so this must keep
	 * returning that type; createPresenter delegates here.
	 */
	protected LoginPresenter newPresenter() {
		return new LoginPresenter();
	}

	@Override
	protected void setListener() {
		loginBtn.setOnClickListener(this);
		deleteUsername.setOnClickListener(this);
		deletePassword.setOnClickListener(this);
		passwordVisible.setOnClickListener(this);

		// The selected state of the eye icon means the password is shown, so it starts deselected
		// to match the masked field.
		passwordVisible.setSelected(false);

		// On focus loss the clear icon becomes GONE and gives up its space, while
		// ClearButtonWatcher only sets INVISIBLE, so the layout differs between the two hidden
		// states.
		loginUserName.setOnFocusChangeListener((view, hasFocus) -> {
			if (hasFocus) {
				if (!TextUtils.isEmpty(loginUserName.getText())) {
					deleteUsername.setVisibility(View.VISIBLE);
				} else {
					deleteUsername.setVisibility(View.GONE);
				}
			} else {
				deleteUsername.setVisibility(View.GONE);
			}
		});

		loginUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshSubmitState();
			}
		});

		loginUserPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshSubmitState();
			}
		});

		// Added after the submit-state watcher, so both watchers run on every edit in registration
		// order.
		loginUserName.addTextChangedListener(new ClearButtonWatcher(loginUserName, deleteUsername));
		loginUserPassword.addTextChangedListener(new ClearButtonWatcher(loginUserPassword, deletePassword));

	}

	/**
	 * Any edit hides all three error labels and re-enables the button that showError turned off,
	 * once both fields hold text. The check is on untrimmed text, so a password of only spaces
	 * still enables the button.
	 */
	private void refreshSubmitState() {
		accountError.setVisibility(View.GONE);
		mmError.setVisibility(View.GONE);
		otherError.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(loginUserName.getText()) && !TextUtils.isEmpty(loginUserPassword.getText())) {
			loginBtn.setEnabled(true);
		} else {
			loginBtn.setEnabled(false);
		}
	}

	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Returns early on rapid repeat taps, so one burst of taps can start at most one login
		// request.
		if (UiUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.login_btn:

				// Trimming here differs from refreshSubmitState: an account of "  " enables the
				// button, but after trimming it becomes empty and the click shows the
				// empty-credentials toast instead of calling login.
				String account = loginUserName.getText().toString().trim();
				String password = loginUserPassword.getText().toString().trim();
				if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
					showLoadingDialog(getString(R.string.login_alert));
					((LoginPresenter) mPresenter).login(account, password);
				} else {
					Toast toast = Toast.makeText(mContext, R.string.user_passwd_empty, Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast(toast);
					}
				}
				break;
			case R.id.password_visible:
				if (!passwordVisible.isSelected()) {
					passwordVisible.setSelected(true);
					// Switching transformation resets the caret, so setCursorToEnd keeps it after
					// the last character in both branches.
					loginUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					UiUtils.setCursorToEnd(loginUserPassword);
				} else {
					passwordVisible.setSelected(false);
					loginUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					UiUtils.setCursorToEnd(loginUserPassword);
				}
				break;
			case R.id.delete_login_user_name:
				loginUserName.setText("");
				break;
			case R.id.delete_login_user_pwd:
				loginUserPassword.setText("");
				break;
			default:
				break;
		}
	}

	@Override
	protected void initData() {
		loginBtn.setEnabled(false);

		// Pre-fills the account saved under "common_name" by onLoginSuccess, so a returning user
		// only types the password; the button stays disabled until the password is also entered.
		String name = PreferenceUtil.getString("common_name", "");
		if (!TextUtils.isEmpty(name)) {
			loginUserName.setText(name);
		}
	}

	@Override
	public void onLoginSuccess(JSONObject jsonObject) {
		dismissLoading();
		// member_type records only whether the response carries a non-null memberType, not its
		// value.
		if (jsonObject.isNull("memberType")) {
			PreferenceUtil.setBoolean("member_type", false);
		} else {
			PreferenceUtil.setBoolean("member_type", true);
		}
		String name = loginUserName.getText().toString().trim();
		// The trimmed name is stored under both "name" and "common_name"; initData reads the
		// latter. The raw JSON is also kept under "user" beside the parsed UserBean.
		PreferenceUtil.setString("name", name);
		PreferenceUtil.setString("common_name", name);
		PreferenceUtil.setString("user", jsonObject.toString());
		UserBean userBean = JsonUtils.fromJson(jsonObject, UserBean.class);
		UserSession.saveUser(userBean);
		UiUtils.postShortToast(R.string.login_success);
		((LoginPresenter) mPresenter).registerUser();
		((LoginPresenter) mPresenter).bindPushToken();
		finishLogin();
	}

	@Override
	public void onVerifySuccess(JSONObject jsonObject) {

	}

	@Override
	public void showError(String error, int tag) {
		// Codes 1003 and 1007 go to the account label, 1004 to the password label, and every other
		// code to the general label. The button then stays disabled until the next edit calls
		// refreshSubmitState.
		if (tag == 1003 || tag == 1007) {
			accountError.setVisibility(View.VISIBLE);
			accountError.setText(error);
		} else if (tag == 1004) {
			mmError.setVisibility(View.VISIBLE);
			mmError.setText(error);
		} else {
			otherError.setVisibility(View.VISIBLE);
			otherError.setText(error);
		}
		loginBtn.setEnabled(false);
	}

	@Override
	public void showMobileError(String message) {

	}

	/**
	 * Assumes the parent fragment is a LoginFragment, or the casts throw. The login event is
	 * posted and the listener is notified before both dialogs are dismissed, with state loss
	 * allowed.
	 */
	private void finishLogin() {
		EventBus.getDefault().post(new UserLoginEvent());
		LoginCallback loginListener = ((LoginFragment) getParentFragment()).getLoginListener();
		if (loginListener != null) {
			loginListener.onLoginComplete();
		}
		((LoginFragment) getParentFragment()).dismissAllowingStateLoss();
		((LoginFragment) getParentFragment()).getThirdLoginFragment().dismissAllowingStateLoss();
	}

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	/**
	 * Shows clearButton while input has text and hides it as INVISIBLE when input is empty. It
	 * reads the field itself rather than the Editable it is passed.
	 */
	static class ClearButtonWatcher implements TextWatcher {
		private EditText input;
		private ImageView clearButton;

		public ClearButtonWatcher(EditText input, ImageView clearButton) {
			this.input = input;
			this.clearButton = clearButton;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(input.getText())) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.INVISIBLE);
			}
		}
	}
}
