/*
 * Shows the phone-number registration dialog. The user enters a phone number, requests an SMS
 * code, then submits the code, phone and password. Clicks are checked here and passed to a
 * RegisterPresenter, which replies through onCodeSent and onRegistered with the server's JSON. The
 * resend click, the register click and the send-code callback all share countdownAnimator, so a
 * countdown started by one can be ended by another. Text watchers keep the clear icons and the
 * register button's enabled state in step with the phone and password fields.
 */
package com.cytevia.personal.ui.login.register;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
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
import com.cytevia.personal.ViewAnimUtils;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ui.login.login.LoginCallback;
import com.cytevia.personal.ui.login.login.LoginFragment;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.json.JSONObject;

/**
 * 注册界面
 */

public class RegisterFragment extends BaseDialogFragment implements View.OnClickListener, RegisterCheckView
{
    @BindView(R.id.back_login_btn)
    Button registerClose;
    @BindView(R.id.password_visible)
    ImageView passwordVisible;
    @BindView(R.id.delete_login_user_name)
    ImageView deleteNameView;
    @BindView(R.id.delete_login_user_pwd)
    ImageView deletePwd;
    @BindView(R.id.register_user_name)
    EditText registerUserName;
    @BindView(R.id.register_user_pwd)
    EditText registerUserPassword;
    @BindView(R.id.et_input_code)
    EditText et_input_code;
    @BindView(R.id.resend)
    TextView resend;
    @BindView(R.id.register_btn)
    Button registerBtn;
    /**
     * Passed to the count animation as both of its text arguments for the resend label.
     */
    @BindString(R.string.re_send)
    String counterTipStr;
    /**
     * Null until the first valid resend click and replaced on every later one, so register and
     * onCodeSent can only end the most recent animator.
     */
    private ValueAnimator countdownAnimator;

    @Override
    protected BasePresenter createPresenter()
    {
        return buildPresenter();
    }

    @Override
    protected int getRootView()
    {
        return R.layout.fragment_register;
    }

    /**
     * Overridable factory whose RegisterPresenter return type guarantees that the casts of
     * mPresenter in onClick succeed.
     */
    protected RegisterPresenter buildPresenter()
    {
        return new RegisterPresenter();
    }


    /**
     * All six clickable views route to onClick, which tells them apart by view id.
     */
    @Override
    protected void setListener()
    {
        registerClose.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        passwordVisible.setOnClickListener(this);
        deleteNameView.setOnClickListener(this);
        deletePwd.setOnClickListener(this);
        resend.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view)
    {
        // Reports the click to the GrowingIO agent before any branch runs, so it is recorded even
        // when a branch returns early.
        VdsAgent.onClick(this, view);
        switch (view.getId())
        {
            case R.id.back_login_btn:
                // Allowing state loss lets the close button work even after the host has saved its
                // state.
                this.dismissAllowingStateLoss();
                break;
            case R.id.register_btn:
                if (!UiUtils.isFastClick())
                {
                    String username = registerUserName.getText().toString().trim();
                    String code = et_input_code.getText().toString().trim();
                    String strPassword = registerUserPassword.getText().toString().trim();
                    // 只判断验证码是否存在
                    if (code.equals(""))
                    {
                        UiUtils.postShortToast(R.string.input_code);
                        return;
                    }
                    else if (registerUserPassword.length() < 6)
                    {
                        UiUtils.postShortToast(R.string.password_too_short);
                        return;
                    }
                    // Null when no code was requested while this dialog was open.
                    if (countdownAnimator != null)
                        countdownAnimator.end(); // 结束计时器
                    ((RegisterPresenter) mPresenter).register(code, username, strPassword);
                }
                break;
            case R.id.password_visible:
                if (!passwordVisible.isSelected()) // 切换可见性
                {
                    passwordVisible.setSelected(true);
                    // The icon's selected state is the only record of whether the password is
                    // shown as plain text.
                    registerUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    UiUtils.setCursorToEnd(registerUserPassword);
                }
                else
                {
                    passwordVisible.setSelected(false);
                    registerUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    UiUtils.setCursorToEnd(registerUserPassword);
                }
                break;
            case R.id.delete_login_user_name:
                // Clearing fires the text watcher, which hides the clear icon and disables the
                // register button.
                registerUserName.setText("");
                break;
            case R.id.delete_login_user_pwd:
                // Same effect on the password field through its own watcher.
                registerUserPassword.setText("");
                break;
            case R.id.resend:
                if (!UiUtils.isFastClick())
                {
                    String input_phone_num = registerUserName.getText().toString().trim();
                    // The number is checked before the countdown starts, so an invalid number
                    // leaves the resend label untouched.
                    if (!FormatUtils.isMobilePhone(input_phone_num))
                    {
                        UiUtils.postLongToast(getResources().getString(R.string.legitimatephone));
                        return;
                    }
                    // Runs the count animation on the resend label from 180 to 0 and keeps the
                    // animator so register or a failed send can end it; the animation starts
                    // before the request, without waiting for the reply.
                    countdownAnimator = ViewAnimUtils.animateCountText(resend, 180, 0, counterTipStr, counterTipStr, null);
                    ((RegisterPresenter) mPresenter).sendCode(input_phone_num);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.TabBarTheme);
    }

    @Override
    protected void initData()
    {
        // Only updateSubmitButton re-enables it, once both fields have text.
        registerBtn.setEnabled(false); // 刚显示时禁用注册按钮
        // Gives the phone field a phone keypad.
        registerUserName.setInputType(InputType.TYPE_CLASS_PHONE);
        // Focus and the soft keyboard are requested after 300 ms so the dialog can be shown first;
        // if requestFocus throws, the exception is logged and the keyboard is still requested.
        registerUserName.postDelayed(() ->
        {
            try
            {
                registerUserName.requestFocus();
            }
            catch (Exception e)
            {
                LogUtils.logException(e);
            }
            InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(registerUserName, 0);
        }, 300);

        // After every edit, the clear icon shows only while the phone field has text, and the
        // register button's state is recomputed.
        registerUserName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (!TextUtils.isEmpty(s))
                {
                    deleteNameView.setVisibility(View.VISIBLE);
                }
                else
                {
                    deleteNameView.setVisibility(View.GONE);
                }
                updateSubmitButton();
            }
        });
        // While focused the clear icon follows the text; it is always hidden when focus leaves, so
        // only the focused field shows its icon.
        registerUserName.setOnFocusChangeListener((view, b) ->
        {
            if (b)
            {
                if(!TextUtils.isEmpty(registerUserName.getText()))
                {
                    deleteNameView.setVisibility(View.VISIBLE);
                }
                else
                {
                    deleteNameView.setVisibility(View.GONE);
                }
            }
            else
            {
                deleteNameView.setVisibility(View.GONE);
            }
        });

        // Same pattern as the phone field, applied to the password and its clear icon.
        registerUserPassword.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (!TextUtils.isEmpty(s))
                {
                    deletePwd.setVisibility(View.VISIBLE);
                }
                else
                {
                    deletePwd.setVisibility(View.GONE);
                }
                updateSubmitButton();
            }
        });
        registerUserPassword.setOnFocusChangeListener( (view, b) ->
        {
            if (b)
            {
                if(!TextUtils.isEmpty(registerUserPassword.getText()))
                {
                    deletePwd.setVisibility(View.VISIBLE);
                }
                else
                {
                    deletePwd.setVisibility(View.GONE);
                }
            }
            else
            {
                deletePwd.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 更新注册按钮状态
     */
    private void updateSubmitButton()
    {
        // Enabled only when phone and password are both non-empty; the code field is not watched,
        // so onClick catches an empty code instead.
        if (!TextUtils.isEmpty(registerUserPassword.getText()) && !TextUtils.isEmpty(registerUserName.getText()))
        {
            registerBtn.setEnabled(true);
        }
        else
        {
            registerBtn.setEnabled(false);
        }
    }


    /**
     * 发送验证码回调
     */
    @Override
    public void onCodeSent(JSONObject jsonObject)
    {
        try
        {
            // Status 200 means the code was sent. Any other status resets the resend label and
            // shows the server's msg, and 110401 also ends the countdown. A missing code or msg
            // field throws and is only logged.
            int statusCode = jsonObject.getInt("code");
            if (statusCode == 200)
            {
                PreferenceUtil.setString("common_name", registerUserName.getText().toString().trim()); // 记录用户输入的用户名（账号）
            }
            else
            {
                resend.setText(getResources().getString(R.string.get_verification_code));
                if (statusCode == 110401)
                {
                    countdownAnimator.end();
                }
                UiUtils.postShortToast(jsonObject.getString("msg"));
            }
        }
        catch (Exception e)
        {
            Logger.logError("RegisterFragment", e.getMessage());
        }
    }

    @Override
    public void onRegistered(JSONObject jsonObject)
    {
        try
        {
            // On 200 a toast is shown and the parent LoginFragment's login callback, if set, is
            // told the login is complete. The parent must be a LoginFragment; otherwise the cast
            // throws and is only logged. Other statuses show the server's msg.
            int statusCode = jsonObject.getInt("code");
            if (statusCode == 200)
            {
                UiUtils.postShortToast("注册成功");

                LoginCallback callback = ((LoginFragment) getParentFragment()).getLoginListener();
                if (callback != null)
                	callback.onLoginComplete();
            }
            else
			{
				UiUtils.postShortToast(jsonObject.getString("msg"));
			}
        }
        catch (Exception e)
        {
            Logger.logError("RegisterFragment", e.getMessage());
        }
    }
}
