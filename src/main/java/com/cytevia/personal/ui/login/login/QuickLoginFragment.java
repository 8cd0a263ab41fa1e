/*
 * Phone-and-code login screen acting as LoginView for a LoginPresenter. Clicking the send-code
 * control validates the number, starts a 120-to-0 countdown on that control and asks the presenter
 * for a code; clicking login checks the inputs, shows loading and starts quickLogin. A successful
 * quick login stores the phone and triggers user-info refresh, registration and push-token
 * binding; the user-info reply lands in onLoginSuccess, which saves the user and closes the
 * enclosing LoginFragment. Text watchers keep login enabled only when both fields have text and
 * show each clear icon only while its field is non-empty.
 */
package com.cytevia.personal.ui.login.login;

import android.animation.Animator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.cytevia.personal.AnimatorCallback;
import com.cytevia.personal.R;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.ViewAnimUtils;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class QuickLoginFragment extends BaseFragment implements View.OnClickListener, LoginView {
    private static final String TAG = QuickLoginFragment.class.getSimpleName();

    @BindView(R.id.mobile_number_text)
    EditText cellPhoneNumber;

    @BindView(R.id.get_verification_code)
    TextView getVerificationCode;

    @BindView(R.id.login_user_pwd)
    EditText verificationCode;

    @BindView(R.id.phone_login_mm_error)
    TextView mmErrorText;

    @BindView(R.id.login_btn)
    Button loginBtn;

    @BindView(R.id.delete_mobile_number)
    ImageView deleteMobileNumber;

    @BindView(R.id.delete_verification_code)
    ImageView deleteVerificationCode;

    private Map<String, String> extraParams = new HashMap<>();
    private boolean enabled = true;

    public static QuickLoginFragment newInstance() {
        return new QuickLoginFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fast_login;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createLoginPresenter();
    }

    /**
     * Protected so a subclass can supply another LoginPresenter.
     */
    protected LoginPresenter createLoginPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void setListeners() {
        // All four controls share onClick, which dispatches on the view id.
        loginBtn.setOnClickListener(this);
        getVerificationCode.setOnClickListener(this);
        deleteMobileNumber.setOnClickListener(this);
        deleteVerificationCode.setOnClickListener(this);
        // 验证码
        verificationCode.addTextChangedListener(new TextWatcher() {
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

        cellPhoneNumber.addTextChangedListener(new TextWatcher() {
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
        cellPhoneNumber.addTextChangedListener(new ClearButtonWatcher(cellPhoneNumber, deleteMobileNumber));
        verificationCode.addTextChangedListener(new ClearButtonWatcher(verificationCode, deleteVerificationCode));
    }

    //更新登录按钮状态
    private void updateLoginButton() {
        // Any edit hides the error set by showMobileError, and re-enabling here undoes the disable
        // it applied; for example, after a rejected code the button is off, and typing one more
        // digit hides the error and enables it again because both fields are non-empty.
        mmErrorText.setVisibility(View.GONE);
        if(TextUtils.isEmpty(cellPhoneNumber.getText()) || TextUtils.isEmpty(verificationCode.getText())){
            loginBtn.setEnabled(false);
        }else{
            loginBtn.setEnabled(true);
        }
    }


    @Override
    public void onClick(View v) {
        // 只响应一次
        if (UiUtils.isFastClick()) {
            return;
        }
        String phoneNumber;
        switch (v.getId()) {
            case R.id.login_btn:
                // Both inputs are trimmed, so text of only spaces counts as empty.
                phoneNumber = cellPhoneNumber.getText().toString().trim();
                String pwd = verificationCode.getText().toString().trim();

                // Checks run in order, phone, code-request state, code; the first one that fails
                // shows its toast and stops the login.
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(mContext, R.string.empty_phone_number, Toast.LENGTH_SHORT).show();
                } else if (getVerificationCode.isClickable()) {
                    // Login goes on only while the send-code control is not clickable; otherwise
                    // the user is asked to fetch a new code and the code field is cleared, which
                    // also disables login through the watcher.
                    Toast.makeText(mContext, "请重新获取验证码", Toast.LENGTH_SHORT).show();
                    verificationCode.setText("");
                } else if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(mContext, R.string.empty_verification_code, Toast.LENGTH_SHORT).show();
                } else {
                    // Loading shown here is dismissed by the presenter's quickLogin callbacks or
                    // its no-network branch.
                    showLoadingDialog(getString(R.string.login_alert));
                    ((LoginPresenter) mPresenter).quickLogin(phoneNumber, pwd);
                }
                break;
            case R.id.get_verification_code:
                phoneNumber = cellPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(mContext, R.string.empty_phone_number, Toast.LENGTH_SHORT).show();
                } else if (!CommonUtils.isPhoneNumber(phoneNumber)) {
                    Toast.makeText(mContext, R.string.mobile_reg_error, Toast.LENGTH_SHORT).show();
                } else {
                    // The countdown starts before the request is sent and runs whatever the server
                    // replies; it goes from 120 to 0, with the re_send string passed for both text
                    // arguments.
                    ViewAnimUtils.animateCountText(getVerificationCode, 120, 0, getResources().getString(R.string.re_send), getResources().getString(R.string.re_send), new AnimatorCallback(){
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    ((LoginPresenter) mPresenter).sendVerifyCode(phoneNumber);
                }
                break;
            case R.id.delete_mobile_number:
                // Clearing the text fires the watchers, which hide this clear icon and disable
                // login.
                cellPhoneNumber.setText("");
                break;
            case R.id.delete_verification_code:
                verificationCode.setText("");
                break;
        }
    }

    /**
     * Starts with login disabled; a phone saved under phone_name by an earlier successful quick
     * login is filled in.
     */
    @Override
    protected void initData() {
        // 默认登录按钮是disable状态
        loginBtn.setEnabled(false);
        String phoneName = PreferenceUtil.getString("phone_name", "");
        if(!TextUtils.isEmpty(phoneName)){
            cellPhoneNumber.setText(phoneName);
        }
    }

    @Override
    public void onLoginSuccess(JSONObject jsonObject) {
        dismissLoading();

        /**
         * 记录本地用户信息
         */
        PreferenceUtil.setString("user", jsonObject.toString());
        // The same user is kept as raw JSON in the user preference and, parsed to a UserBean, in
        // UserSession before the toast and closing the dialogs.
        UserBean userBean = JsonUtils.fromJson(jsonObject, UserBean.class);
        UserSession.saveUser(userBean);

        UiUtils.postShortToast(R.string.login_success);
        finishLogin();
    }

    @Override
    public void showError(String message, int code) {
        // The code argument is not used; each error becomes a short toast of the message.
        UiUtils.showShortToast(message);
    }

    @Override
    public void onVerifySuccess(JSONObject response) {
        // Stores the trimmed phone under both name and phone_name, the latter read back by
        // initData, then starts three requests that are each enqueued on their own, so their
        // replies may arrive in any order.
        if (response != null) {
            String compTel = cellPhoneNumber.getText().toString().trim();
            PreferenceUtil.setString("name", compTel);
            PreferenceUtil.setString("phone_name", compTel);
            ((LoginPresenter) mPresenter).refreshUserInfo();
            ((LoginPresenter) mPresenter).registerUser();
            ((LoginPresenter) mPresenter).bindPushToken();
        }
    }

    @Override
    public void showMobileError(String message) {
        // Shows the message inline and disables login until the next edit runs updateLoginButton.
        mmErrorText.setVisibility(View.VISIBLE);
        mmErrorText.setText(message);
        loginBtn.setEnabled(false);
    }

    private void finishLogin() {
        // One catch covers every step, so an exception, such as a ClassCastException when the
        // parent is not a LoginFragment or a NullPointerException when there is no parent, skips
        // the remaining steps and is only logged; the event is posted first, so it is sent even
        // then.
        try {
            // post EventBus
            EventBus.getDefault().post(new UserLoginEvent());

            //登录回调
            LoginCallback loginCallback = ((LoginFragment) getParentFragment()).getLoginListener();
            // The listener is optional; when it is null the callback is skipped but both dialogs
            // are still dismissed.
            if (loginCallback != null) {
                loginCallback.onLoginComplete();
            }
            // dismiss
            ((LoginFragment) getParentFragment()).dismissAllowingStateLoss();
            ((LoginFragment) getParentFragment()).getThirdLoginFragment().dismissAllowingStateLoss();
        } catch (Exception ex) {
            Logger.logError(TAG, ex.toString());
        }
    }


    /**
     * Toggles a clear icon from its field's text. INVISIBLE rather than GONE keeps the icon's
     * space, so the layout does not shift as text appears or disappears.
     */
    static class ClearButtonWatcher implements TextWatcher {
        private EditText editText;
        private ImageView clearButton;
        public ClearButtonWatcher(EditText editText, ImageView clearButton){
            this.editText = editText;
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
            if(!TextUtils.isEmpty(editText.getText())){
                clearButton.setVisibility(View.VISIBLE);
            }else{
                clearButton.setVisibility(View.INVISIBLE);
            }
        }
    }
}
