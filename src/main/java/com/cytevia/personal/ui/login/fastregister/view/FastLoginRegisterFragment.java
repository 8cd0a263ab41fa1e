/*
 * Collects the password that finishes a quick phone registration, checks its length, and sends
 * phone, code and password to the presenter. The phone and code arrive through setArguments and
 * sit in static fields until the register tap reads them. On a successful reply the user JSON and
 * phone are stored in preferences, a login event is posted, and the parent LoginFragment is told
 * and dismissed.
 */
package com.cytevia.personal.ui.login.fastregister.view;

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
import com.cytevia.personal.app.AppPaths;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.login.fastregister.presenter.FastRegisterPresenter;
import com.cytevia.personal.ui.login.login.event.LoginSuccessEvent;
import com.cytevia.personal.ui.login.login.view.LoginCallback;
import com.cytevia.personal.ui.login.login.view.LoginFragment;
import com.cytevia.personal.utils.LogUtils;
import com.cytevia.personal.utils.PrefUtils;
import com.cytevia.personal.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FastLoginRegisterFragment extends BaseDialogFragment implements View.OnClickListener,
        FastRegisterView {
    public static final String TAG = FastLoginRegisterFragment.class.getSimpleName();
    @BindView(R.id.register_user_pwd)
    EditText registerUserPassword;
    @BindView(R.id.register_btn)
    Button registerBtn;
    @BindView(R.id.register_close)
    ImageView registerClose;
    @BindView(R.id.password_visible)
    ImageView passwordVisible;
    @BindView(R.id.clear_text)
    ImageView clearText;

    /**
     * Static, so every instance shares the values from the most recent setArguments call; they are
     * read later on register and on success.
     */
    private static String code;
    private static String phone;
    private static String password;

    @Override
    protected int getRootView() {
        return R.layout.fragment_fast_login_register;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newFastRegisterPresenter so a subclass can supply a different
        // FastRegisterPresenter.
        return newFastRegisterPresenter();
    }

    protected FastRegisterPresenter newFastRegisterPresenter() {
        return new FastRegisterPresenter();
    }

    @Override
    protected void initData() {
        // Starts disabled; only the text watcher below enables it once the field holds any text.
        registerBtn.setEnabled(false);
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

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while there is text, so it disappears again after a
                // clear tap empties the field.
                if (!TextUtils.isEmpty(s)) {
                    clearText.setVisibility(View.VISIBLE);
                } else {
                    clearText.setVisibility(View.GONE);
                }
                updateSubmitButton();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that ToastUtils.isFastClick flags as too quick are dropped, so a double tap cannot
        // send two register requests.
        if (ToastUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.register_btn:
                // Trimmed before the check, so "  abc123  " counts as 6 characters, and both
                // bounds are inclusive.
                password = registerUserPassword.getText().toString().trim();
                if (password.length() <= AppPaths.PASSWORD_MAX_LENGTH.intValue()
                        && password.length() >= AppPaths.PASSWORD_MIN_LENGTH.intValue()) {
                    Map<String, String> pwdReq = new HashMap<>();
                    pwdReq.put("code", code);
                    pwdReq.put("phone", phone);
                    pwdReq.put("password", password);
                    //登录
                    showLoading();
                    ((FastRegisterPresenter) mPresenter).register(pwdReq);

                } else {
                    ToastUtils.showToastRes(R.string.input_pwd_right_length);
                }
                break;
            case R.id.clear_text:
                registerUserPassword.setText("");
                break;
            case R.id.password_visible:
                // The icon's selected state records whether the password is currently shown as
                // plain text.
                if (!passwordVisible.isSelected()) {
                    passwordVisible.setSelected(true);
                    registerUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Swapping the transformation method can move the caret, so it is put back at
                    // the end of the text.
                    ToastUtils.moveCursorToEnd(registerUserPassword);
                } else {
                    passwordVisible.setSelected(false);
                    registerUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ToastUtils.moveCursorToEnd(registerUserPassword);
                }
                break;
            case R.id.register_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        // Arguments must not be null here, since getString is called on them directly.
        phone = arguments.getString("phone");
        code = arguments.getString("code");
    }

    private void updateSubmitButton() {
        // Enables on any non-empty text; the length rule is applied only when the button is
        // tapped.
        if (TextUtils.isEmpty(registerUserPassword.getText())) {
            registerBtn.setEnabled(false);
        } else {
            registerBtn.setEnabled(true);
        }
    }

    @Override
    public void onRegisterSuccess(JSONObject result) {
        try {
            // If the result has no "obj" object, a JSONException skips the preference writes and
            // closing, and is only logged.
            PrefUtils.putString("user", result.getJSONObject("obj").toString());
            //注册成功后，登录
            PrefUtils.putString("name", phone);
            // The same phone value is written under both "name" and "phone_name".
            PrefUtils.putString("phone_name", phone);
            closeLoginFlow();
        } catch (JSONException e) {
            LogUtils.error(TAG, e.getMessage());
        }
    }

    private void closeLoginFlow() {
        // The event is posted before the callback runs and before the parent is dismissed.
        EventBus.getDefault().post(new LoginSuccessEvent());
        // Assumes this dialog was shown as a child of a LoginFragment; any other parent fails the
        // cast.
        LoginCallback callback = ((LoginFragment) getParentFragment()).getCallback();
        if (callback != null) {
            callback.onLoginSuccess();
        }
        ((LoginFragment) getParentFragment()).dismiss();
    }
}
