/*
 * Shows the SMS-code step of either registration or password recovery in a full-screen dialog,
 * picking the mode from the "entrance" argument. setArguments stores phone, password and entrance,
 * and initData then uses them to pick the layout and start the resend countdown. Clicks go to
 * RegisterPresenter2, and its results come back through the ResetPwdView callbacks. The recovery
 * path runs confirm, then verifyCode, onCodeVerified, resetPassword and finally onPasswordSet. The
 * registration path sends the code field and the argument password to register, and
 * onRegisterResult handles the reply.
 */
package com.cytevia.personal.ui.login.register.view;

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
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.login.register.presenter.RegisterPresenter2;
import com.cytevia.personal.ui.main.view.MainActivity;
import com.cytevia.personal.utils.LogUtils;
import com.cytevia.personal.utils.PrefUtils;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.ToastUtils;
import com.cytevia.personal.utils.anim.AnimationUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册或者忘记密码的短信验证码页
 *
 */
public class ResetPwdFragment extends BaseDialogFragment implements View.OnClickListener, ResetPwdView {

    @BindView(R.id.password_visible)
    ImageView passwordVisible;
    @BindView(R.id.reset_password_close)
    ImageView resetPasswordClose;
    @BindView(R.id.reset_password_et)
    EditText resetPasswordEt;
    @BindView(R.id.register_user_pwd)
    EditText registerUserPassword;
    @BindView(R.id.resend)
    TextView requestCode;
    @BindView(R.id.phone_number)
    TextView mPhoneNumber;
    @BindString(R.string.re_send)
    String counterTipStr;
    @BindView(R.id.register_logo)
    TextView topText;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.reset_password_btn)
    Button resetPasswordBtn;
    @BindView(R.id.reset_wrapper)
    RelativeLayout resetPasswordWrapper;


    /**
     * Both start from the arguments; on the recovery path onCodeVerified replaces password with
     * the trimmed text typed into registerUserPassword.
     */
    private String phone;
    private String password;
    // 从哪个入口进来，注册或者找回密码
    private String entrance;
    private boolean resetEnabled = true;


    /**
     * Runs after every edit of the code field, so the register button is enabled exactly while
     * that field holds at least one character; before the first edit the layout's own state
     * applies.
     */
    private void updateButtonState() {
        if (TextUtils.isEmpty(resetPasswordEt.getText())) {
            resetPasswordBtn.setEnabled(false);
        } else {
            resetPasswordBtn.setEnabled(true);
        }
    }

    /**
     * Kept protected so a subclass can supply another presenter; createPresenter delegates here,
     * and onClick and the callbacks cast mPresenter back to RegisterPresenter2.
     */
    protected RegisterPresenter2 createRegisterPresenter() {
        return new RegisterPresenter2();
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_reset_password;
    }

    @Override
    protected void setListener() {
        // All five views share this listener, and onClick tells them apart by view id.
        resetPasswordClose.setOnClickListener(this);
        resetPasswordBtn.setOnClickListener(this);
        requestCode.setOnClickListener(this);
        passwordVisible.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only afterTextChanged does any work; the other two callbacks are required by the
        // interface.
        resetPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
        // Phone comes from the arguments, so a missing "phone" key is shown as the text "null"
        // between the prefix and suffix.
        mPhoneNumber.setText(getResources().getString(R.string.send_message_prefix)
                + phone + getResources().getString(R.string.send_message_suffix));
        //初始化倒计时
        AnimationUtils2.startCountDown(requestCode, 180, 0, counterTipStr, counterTipStr, null);
        // Only the exact value "register" selects the registration layout; any other entrance,
        // null included, gets the recovery layout with the password row and confirm label.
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

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs, so none of these requests is sent
        // twice by a double tap.
        if (ToastUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.resend:
                // The label is made unclickable before the new request. Only "forget" asks for a
                // reset code, and any other entrance asks for a registration code.
                requestCode.setClickable(false);
                if (entrance.equals("forget")) {
                    ((RegisterPresenter2) mPresenter).requestResetCode(phone);
                    AnimationUtils2.startCountDown(requestCode, 180, 0, counterTipStr, counterTipStr, null);
                } else {
                    ((RegisterPresenter2) mPresenter).requestRegisterCode(phone);
                    AnimationUtils2.startCountDown(requestCode, 180, 0, counterTipStr, counterTipStr, null);
                }
                break;
            case R.id.confirm:
                // The length check runs before the code check and counts untrimmed characters. For
                // example, "12345" shows password_too_short and sends nothing.
                if (registerUserPassword.length() < 6) {
                    ToastUtils.showToast(R.string.password_too_short);
                    break;
                }
                String resetCode = resetPasswordEt.getText().toString().trim();
                if (resetCode.equals("")) {
                    ToastUtils.showToast(R.string.input_code);
                } else {
                    // The confirm label counts down only while verification runs; the password
                    // itself is sent later, from onCodeVerified.
                    AnimationUtils2.startCountDown(mConfirm, 180, 0, null, null, null);
                    ((RegisterPresenter2) mPresenter).verifyCode(resetCode, phone);
                }
                break;
            case R.id.reset_password_btn:
                // Registration sends the password from the arguments, not the field, which is
                // hidden in the register layout; the code is not checked for emptiness here
                // because updateButtonState keeps the button disabled while the field is empty.
                resetCode = resetPasswordEt.getText().toString().trim();
                ((RegisterPresenter2) mPresenter).register(resetCode, phone, password);
                break;
            case R.id.reset_password_close:
                this.dismiss();
                break;
            case R.id.password_visible:
                // The icon's selected state records whether the password is shown; each toggle
                // swaps the transformation and then moves the cursor to the end.
                if (!passwordVisible.isSelected()) {
                    passwordVisible.setSelected(true);
                    registerUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ToastUtils.setSelectionToEnd(registerUserPassword);
                } else {
                    passwordVisible.setSelected(false);
                    registerUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ToastUtils.setSelectionToEnd(registerUserPassword);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the TabBarTheme style to this dialog.
        setStyle(STYLE_NORMAL, R.style.TabBarTheme);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The fields are filled as soon as the arguments are set, and initData and onClick rely on
        // phone and entrance being present by then.
        phone = args.getString("phone");
        password = args.getString("password");
        entrance  = args.getString("entrance");
    }

    @Override
    public void onRegisterResult(JSONObject jsonObject) {
        try {
            // Replies use "code" 200 for success and carry the error text in "msg". A successful
            // registration clears all stored preferences before closing.
            int code = jsonObject.getInt("code");
            if (code == 200) {
                ToastUtils.showToast(R.string.register_success);
                PrefUtils.clear();
                this.dismiss();
            } else {
                ToastUtils.showToast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            LogUtils.e("ResetPasswordFragment", e.getMessage());
        }
    }


    @Override
    public void onRequestCodeResult(JSONObject jsonObject) {
        try {
            // The code request only reports failures; on success the countdown started in onClick
            // simply runs on.
            int code = jsonObject.getInt("code");
            if (code != 200) {
                ToastUtils.showToast(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            LogUtils.e("ResetPasswordFragment", e.getMessage());
        }
    }

    @Override
    public void onCodeVerified(JSONObject jsonObject) {
        try {
            int code = jsonObject.getInt("code");
            if (code == 200) {
                // The "obj" value from verification is passed on to resetPassword. If the password
                // field is empty, the flow stops here, and tapping confirm again repeats
                // verification.
                String message = jsonObject.getString("obj");
                password = registerUserPassword.getText().toString().trim();
                if (password.equals("")) {
                    ToastUtils.showToast(R.string.login_user_password);
                } else {
                    ((RegisterPresenter2) mPresenter).resetPassword(message, password);
                }
            } else {
                ToastUtils.showToast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            LogUtils.e("ResetPasswordFragment", e.getMessage());
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return createRegisterPresenter();
    }

    @Override
    public void onPasswordSet(JSONObject jsonObject) {
        try {
            int resultCode = jsonObject.getInt("code");
            if (resultCode == 200) {
                // After a reset the session token is emptied and the home, mine and user refresh
                // flags on MainActivity are set. The new password is also saved under "password".
                SessionUtils.setToken("");
                MainActivity.needRefreshHome = true;
                MainActivity.needRefreshMine = true;
                MainActivity.needRefreshUser = true;
                PrefUtils.put("password", password);
                ToastUtils.showToast(R.string.set_pwd_success);
                this.dismiss();
                // This dialog must be shown as a child of a DialogFragment, since both are closed
                // here, this one first and then its parent.
                DialogFragment parentFragment = (DialogFragment) getParentFragment();
                parentFragment.dismiss();
            } else {
                ToastUtils.showToast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            LogUtils.e("ResetPasswordFragment", e.getMessage());
        }
    }

    @Override
    public void onSetPasswordFailed(JSONObject jsonObject) {
        try {
            // A reply arriving here with code 200 shows nothing; any other code shows its "msg".
            int errorCode = jsonObject.getInt("code");
            if (errorCode != 200) {
                ToastUtils.showToast(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            LogUtils.e("ResetPasswordFragment", e.getMessage());
        }
    }
}
