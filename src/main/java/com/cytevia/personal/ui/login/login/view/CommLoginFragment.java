/*
 * Username and password login screen hosted inside a parent LoginFragment. setListener wires the
 * clear icons, the password-visibility toggle and text watchers that keep the login button enabled
 * only while both fields have text. initData fills in the last successful username. A login tap
 * sends the trimmed credentials to the LoginPresenter held in mPresenter. onLoginSuccess stores
 * the account data, then finishLogin notifies listeners and closes the parent.
 */
package com.cytevia.personal.ui.login.login.view;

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
import com.cytevia.personal.app.AppConfig;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.login.forgetpassword.view.ForgetPwdFragment;
import com.cytevia.personal.ui.login.login.event.LoginSuccessEvent;
import com.cytevia.personal.ui.login.login.presenter.LoginPresenter;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.LogUtils;
import com.cytevia.personal.utils.LoginStateUtils;
import com.cytevia.personal.utils.PrefUtils;
import com.cytevia.personal.utils.ToastUtils;
import com.cytevia.personal.widget.EmailAutoCompleteTextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：普通登录
 */
public class CommLoginFragment extends BaseFragment implements View.OnClickListener, QuickLoginView {

    /**
     * ButterKnife binds these fields to view ids; setListener, onClick and the watchers all read
     * them.
     */
    @BindView(R.id.login_user_pwd)
    EditText loginUserPassword;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.password_visible)
    ImageView passwordVisible;
    @BindView(R.id.login_user_name)
    EmailAutoCompleteTextView loginUserName;
    @BindView(R.id.login_forget_pwd)
    TextView loginForgetPassword;
    @BindView(R.id.delete_login_user_name)
    ImageView deleteUsername;
    @BindView(R.id.delete_login_user_pwd)
    ImageView deletePassword;

    private static final String TAG = CommLoginFragment.class.getSimpleName();

    public static CommLoginFragment newInstance() {
        CommLoginFragment fragment = new CommLoginFragment();
        return fragment;
    }

    /**
     * Shows the given icon while its field has text and hides it when empty, so each clear button
     * appears only when there is something to clear.
     */
    class ClearIconWatcher implements TextWatcher {
        private EditText editText;
        private ImageView icon;

        public ClearIconWatcher(EditText editText, ImageView icon1) {
            this.editText = editText;
            this.icon = icon1;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(editText.getText())) {
                icon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's layout space, unlike the GONE used by the username
                // focus listener.
                icon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_common_login;
    }

    @Override
    protected void setListener() {
        loginBtn.setOnClickListener(this);
        loginForgetPassword.setOnClickListener(this);
        deleteUsername.setOnClickListener(this);
        deletePassword.setOnClickListener(this);
        passwordVisible.setOnClickListener(this);
        // Unselected means the password is masked; onClick reads this selected state to decide
        // which way to toggle.
        passwordVisible.setSelected(false);
        // On focus loss the username clear icon is hidden, but the ClearIconWatcher added below
        // shows it again on any later text change, even without focus.
        loginUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(loginUserName.getText())) {
                        deleteUsername.setVisibility(View.VISIBLE);
                    } else {
                        deleteUsername.setVisibility(View.GONE);
                    }
                } else {
                    deleteUsername.setVisibility(View.GONE);
                }
            }
        });
        // Both fields re-run updateLoginButton after every edit, so the button tracks the current
        // contents of both fields.
        loginUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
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
                updateLoginButton();
            }
        });
        // These watchers are added after the button watchers, so each edit updates the button
        // first and then the clear icon.
        loginUserName.addTextChangedListener(new ClearIconWatcher(loginUserName, deleteUsername));
        loginUserPassword.addTextChangedListener(new ClearIconWatcher(loginUserPassword, deletePassword));
    }

    @Override
    protected void initData() {
        //开始的时候按钮为不可用状态
        loginBtn.setEnabled(false);
        // "common_name" is written by onLoginSuccess, so the last successful username is filled
        // in; the empty default leaves the field blank.
        String username = PrefUtils.getString("common_name", "");
        if (!TextUtils.isEmpty(username)) {
            loginUserName.setText(username);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected newPresenter hook; onClick casts mPresenter to
        // LoginPresenter, so any override must return one.
        return newPresenter();
    }

    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick reports as too quick are ignored entirely.
        if (!ToastUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.delete_login_user_name:
                    loginUserName.setText("");
                    break;
                case R.id.password_visible:
                    // Selected means the password is shown as plain text; the cursor is then
                    // placed at the end of the field.
                    if (!passwordVisible.isSelected()) {
                        passwordVisible.setSelected(true);
                        loginUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        ToastUtils.moveCursorToEnd(loginUserPassword);
                    } else {
                        passwordVisible.setSelected(false);
                        loginUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        ToastUtils.moveCursorToEnd(loginUserPassword);
                    }
                    break;
                case R.id.delete_login_user_pwd:
                    loginUserPassword.setText("");
                    break;
                case R.id.login_forget_pwd:
                    new ForgetPwdFragment().show(getFragmentManager(), ForgetPwdFragment.TAG);
                    break;
                case R.id.login_btn:
                    // Both values are trimmed, so a password of "   " enables the button
                    // (updateLoginButton checks the raw text) but ends up in the empty-field toast
                    // here.
                    String username = loginUserName.getText().toString().trim();
                    String password = loginUserPassword.getText().toString().trim();
                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                        Toast.makeText(mActivity, R.string.user_passwd_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        // The loading dialog stays up until a result callback dismisses it.
                        showLoading(getString(R.string.login_alert));
                        ((LoginPresenter) mPresenter).login(username, password);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the login response from the presenter.
     */
    @Override
    public void onLoginSuccess(JSONObject data) {
        try {
            dismissLoading();
            // A "type" of 21 sets both account-type values true; any other value sets both false.
            // getInt throws JSONException if the key is missing, and the catch then only logs.
            // Because dismissLoading runs first, the dialog still closes, but nothing is stored
            // and the screen stays open.
            if (data.getInt("type") == 21) {
                LoginStateUtils.setAccountTypeFlag(true);
                LoginStateUtils.setAccountTypeState(true);
            } else {
                LoginStateUtils.setAccountTypeFlag(false);
                LoginStateUtils.setAccountTypeState(false);
            }
            // Both an absent key and an explicit JSON null store false.
            if (data.isNull("memberType")) {
                PrefUtils.putBoolean("member_type", false);
            } else {
                PrefUtils.putBoolean("member_type", true);
            }
            // The username saved is the trimmed text in the field, not a value from the response;
            // "common_name" is what initData reads back next time.
            String username = loginUserName.getText().toString().trim();
            PrefUtils.putString("name", username);
            PrefUtils.putString("common_name", username);
            // The whole response is kept as a string and also parsed into a UserBean for
            // AppConfig.
            PrefUtils.putString("user", data.toString());
            AppConfig.setUser(JsonUtils.parseObject(data, UserBean.class));
            ToastUtils.showToast(R.string.login_success);
            // Reached only when every step above succeeded.
            finishLogin();
        } catch (JSONException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
    }

    @Override
    public void onLoginFailed(JSONObject jsonObject) {

    }

    @Override
    public void onQqUserInfo(JSONObject userInfo) {

    }

    /**
     * 更新按钮状态
     */
    private void updateLoginButton() {
        // Tests the untrimmed text, so whitespace-only input counts as filled.
        if (!TextUtils.isEmpty(this.loginUserName.getText()) && !TextUtils.isEmpty(this.loginUserPassword.getText())) {
            this.loginBtn.setEnabled(true);
        } else {
            this.loginBtn.setEnabled(false);
        }
    }

    /**
     * Posts LoginSuccessEvent, then calls the parent's callback if one is set, then dismisses the
     * parent. The parent must be a LoginFragment, or the casts throw ClassCastException after the
     * event has already been posted.
     */
    private void finishLogin() {
        EventBus.getDefault().post(new LoginSuccessEvent());

        LoginCallback loginCallback = ((LoginFragment) getParentFragment()).getCallback();
        if (loginCallback != null) {
            loginCallback.onLoggedIn();
        }

        ((LoginFragment) getParentFragment()).dismiss();
    }
}
