/*
 * Lets a user who already has a phone number and verification code, both passed in the arguments,
 * set a password to register and then log in. Each edit to the password field toggles the clear
 * icon and the register button. Pressing register checks the password length, builds a request map
 * and hands it to the presenter. The presenter answers through onRegisterSuccess, which stores the
 * returned user JSON and asks for user info, and then onLoginSuccess, which saves the profile and
 * closes the parent login dialogs. Every cast assumes mPresenter is a FastLoginRegisterPresenter
 * and the parent fragment is a LoginFragment.
 */
package com.cytevia.personal.ui.login.fastregister;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.login.login.LoginCallback;
import com.cytevia.personal.ui.login.login.LoginFragment;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FastLoginRegisterFragment extends BaseDialogFragment implements View.OnClickListener, FastLoginRegisterView {


    @BindView(R.id.password_visible)
    ImageView passwordVisible;
    @BindView(R.id.clear_text)
    ImageView clearText;
    @BindView(R.id.register_user_pwd)
    EditText registerUserPassword;
    @BindView(R.id.register_btn)
    Button registerBtn;
    @BindView(R.id.register_close)
    ImageView registerClose;
    /**
     * Log tag
     */
    public static final String TAG = FastLoginRegisterFragment.class.getSimpleName();

    /**
     * code and phone come from setArguments and are sent unchanged with the register request;
     * password holds the trimmed text from the latest register press.
     */
    private String code;
    private String phone;
    private String password;

    /**
     * Reads phone and code each time arguments are attached; a missing key leaves that field null,
     * and null is then sent in the request map.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        phone = args.getString("phone");
        code = args.getString("code");
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_fast_login_register;
    }


    /**
     * Returns the concrete presenter type that the casts in onClick and the success callbacks
     * depend on.
     */
    protected FastLoginRegisterPresenter newPresenter() {
        return new FastLoginRegisterPresenter();
    }

    @Override
    protected void setListener() {
        registerClose.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        passwordVisible.setOnClickListener(this);
        clearText.setOnClickListener(this);
        registerUserPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit, including setText("") from the clear icon, so clearing hides
            // the icon and disables the button in the same pass.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    clearText.setVisibility(View.VISIBLE);
                } else {
                    clearText.setVisibility(View.GONE);
                }

                updateRegisterButton();
            }
        });

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // VdsAgent records the click first, and then repeated rapid taps are dropped before any
        // branch runs, which keeps register from firing twice.
        if (UiUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.clear_text:
                registerUserPassword.setText("");
                break;
            case R.id.password_visible:
                // The selected state of the eye icon tracks visibility: unselected means masked
                // text. Both branches swap the transformation method and then move the cursor to
                // the end.
                if (!passwordVisible.isSelected()) {
                    passwordVisible.setSelected(true);
                    registerUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    UiUtils.setCursorToEnd(registerUserPassword);
                } else {
                    passwordVisible.setSelected(false);
                    registerUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    UiUtils.setCursorToEnd(registerUserPassword);
                }
                break;
            case R.id.register_btn:

                // Trimmed, so leading and trailing spaces are neither counted nor sent. Lengths
                // from StoragePaths.maxConcurrent to StoragePaths.retryCount inclusive pass; a
                // password one character shorter than maxConcurrent only shows the toast and sends
                // nothing.
                password = registerUserPassword.getText().toString().trim();
                if (password.length() > StoragePaths.retryCount || password.length() < StoragePaths.maxConcurrent) {
                    UiUtils.postShortToast(R.string.input_pwd_right_length);
                    return;
                }
                Map<String, String> map = new HashMap<>(4);
                map.put("code", code);
                map.put("phone", phone);
                map.put("password", password);

                // The loading indicator shown here is dismissed in onLoginSuccess.
                showLoading();
                ((FastLoginRegisterPresenter) mPresenter).register(map);

                break;

            case R.id.register_close:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // The button starts disabled until updateRegisterButton sees text.
        registerBtn.setEnabled(false);
    }

    /**
     * Enables the button for any non-empty text; the length rule is checked only when register is
     * pressed.
     */
    private void updateRegisterButton() {
        Editable password = registerUserPassword.getText();
        if (TextUtils.isEmpty(password)) {
            registerBtn.setEnabled(false);
        } else {
            registerBtn.setEnabled(true);
        }
    }

    @Override
    public void onRegisterSuccess(JSONObject response) {

        try {
            // A missing "obj" key throws JSONException, which is only logged, so fetchUserInfo is
            // skipped and loading stays visible.
            PreferenceUtil.setString("user", response.getJSONObject("obj").toString());
            PreferenceUtil.setString("name", phone);
            PreferenceUtil.setString("phone_name", phone);
            ((FastLoginRegisterPresenter) mPresenter).fetchUserInfo();

        } catch (JSONException e) {
            Logger.logError(TAG, e.getMessage());
        }

    }

    @Override
    public void onLoginSuccess(JSONObject joUser) {
        dismissLoading();
        ((FastLoginRegisterPresenter) mPresenter).regUser();
        ((FastLoginRegisterPresenter) mPresenter).bindPushToken(); // 绑定推送token
        // isNull is true both for an absent key and for a JSON null, so member_type is true only
        // when memberType holds a real value.
        if (joUser.isNull("memberType")) {
            PreferenceUtil.setBoolean("member_type", false);
        } else {
            PreferenceUtil.setBoolean("member_type", true);
        }
        // Overwrites the "user" entry saved from the register response with the full login
        // profile.
        PreferenceUtil.setString("user", joUser.toString());
        //保存本地用户数据
        UserBean userBean = JsonUtils.fromJson(joUser, UserBean.class);
        UserSession.saveUser(userBean);
        UiUtils.postShortToast(R.string.login_success);
        finishLogin();
    }

    /**
     * 完成登录回调
     */
    private void finishLogin() {
        // The event is posted before the callback check, so subscribers hear of the login even
        // when no callback is set. The parent LoginFragment and its third-login fragment are then
        // dismissed, allowing state loss.
        EventBus.getDefault().post(new UserLoginEvent());
        LoginCallback loginCallback = ((LoginFragment) getParentFragment()).getLoginListener();
        if (loginCallback != null) {
            loginCallback.onLoginComplete();
        }
        ((LoginFragment) getParentFragment()).dismissAllowingStateLoss();
        ((LoginFragment) getParentFragment()).getThirdLoginFragment().dismissAllowingStateLoss();
    }
}
