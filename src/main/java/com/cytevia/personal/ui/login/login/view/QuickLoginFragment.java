/*
 * Drives a phone-number-and-code login screen inside a parent LoginFragment. The get-code button
 * checks the number, starts a countdown on itself and asks the LoginPresenter to send a code. The
 * login button checks the fields and calls loginByCode. The presenter answers through
 * onCheckUserResult, which either opens FastLoginRegisterFragment for a new user or saves the
 * number and calls fetchUserInfo; onLoginSuccess then stores the user and closes the parent. Text
 * watchers keep the login button enabled only while both fields have text, and show each clear
 * icon only while its field is non-empty.
 */
package com.cytevia.personal.ui.login.login.view;

import android.animation.Animator;
import android.os.Bundle;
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

import com.cytevia.personal.R;
import com.cytevia.personal.app.AppConfig;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.OauthBean;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.login.fastregister.view.FastLoginRegisterFragment;
import com.cytevia.personal.ui.login.login.event.LoginSuccessEvent;
import com.cytevia.personal.ui.login.login.presenter.LoginPresenter;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.LogUtils;
import com.cytevia.personal.utils.LoginStateUtils;
import com.cytevia.personal.utils.PrefUtils;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.ToastUtils;
import com.cytevia.personal.utils.ClickUtils;
import com.cytevia.personal.utils.anim.AnimationUtils2;
import com.cytevia.personal.utils.anim.AnimatorEndListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickLoginFragment extends BaseFragment implements
        View.OnClickListener, QuickLoginView {

    private static final String logTag = QuickLoginFragment.class
            .getSimpleName();

    @BindView(R.id.mobile_number_text)
    EditText cellPhoneNumber;
    @BindView(R.id.get_verification_code)
    TextView getVerificationCode;
    @BindView(R.id.login_user_pwd)
    EditText verificationCode;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.delete_mobile_number)
    ImageView deleteMobileNumber;
    @BindView(R.id.delete_verification_code)
    ImageView deleteVerificationCode;
    /**
     * Set from the QQ reply in onQqLoginResult; it stays null if parsing yields nothing.
     */
    private OauthBean openLoginBean;
    /**
     * Holds the third-party values that onQqLoginResult copies into preferences; an absent key
     * gives null, and that null is passed on as is.
     */
    private Map<String, String> thirdPartyInfo = new HashMap<String, String>();
    private boolean fastLoginEnabled = true;

    /**
     * Turns a JSON string into an OauthBean through JsonUtils; onQqLoginResult treats a null
     * result as nothing to save.
     */
    private OauthBean parseOpenLoginBean(String authContent) {
        return JsonUtils.parseObject(authContent,
                OauthBean.class);
    }

    public static QuickLoginFragment newInstance() {
        QuickLoginFragment fragment = new QuickLoginFragment();
        return fragment;
    }

    /**
     * The raw text is tested, not the trimmed text, so a field holding only spaces counts as
     * filled. For example, a phone of "138" with an empty code leaves the button disabled.
     */
    private void updateLoginButtonState() {
        if (!TextUtils.isEmpty(cellPhoneNumber.getText())
                && !TextUtils.isEmpty(verificationCode.getText())) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }

    /**
     * Posts LoginSuccessEvent, runs the parent LoginFragment's callback if one is set, then
     * dismisses the parent. If the parent is missing or is not a LoginFragment, the resulting
     * exception is only logged, and by then the event has already been posted.
     */
    private void notifyLoginSuccess() {
        try {
            EventBus.getDefault().post(new LoginSuccessEvent());
            LoginCallback callback = ((LoginFragment) getParentFragment())
                    .getLoginCallback();
            if (callback != null) {
                callback.onLoggedIn();
            }
            ((LoginFragment) getParentFragment()).dismiss();
        } catch (Exception e) {
            LogUtils.logError(logTag, e.toString());
        }
    }

    @Override
    public void onLoginSuccess(JSONObject jsonObj) {
        try {
            // Loading is dismissed first, so the dialog closes even when a later JSON read fails.
            dismissLoading();

            // getInt throws if "type" is absent or not a number; the catch then logs it and
            // nothing else here runs, so no user is stored and the parent stays open. Only a type
            // of exactly 21 sets the special-account flag, both in memory and in storage.
            if (jsonObj.getInt("type") == 21) {
                LoginStateUtils.setSpecialAccount(true);
                LoginStateUtils.saveSpecialAccount(true);
            } else {
                LoginStateUtils.setSpecialAccount(false);
                LoginStateUtils.saveSpecialAccount(false);
            }

            // The stored flag records only whether memberType is present and non-null, not its
            // value; for example, a memberType of 0 still stores true.
            if (jsonObj.isNull("memberType")) {
                PrefUtils.putBoolean("member_type", false);
            } else {
                PrefUtils.putBoolean("member_type", true);
            }

            PrefUtils.putString("user", jsonObj.toString());
            AppConfig.setUser(JsonUtils.parseJsonObject(
                    jsonObj, UserBean.class));
            ToastUtils.showResource(R.string.login_success);
            notifyLoginSuccess();
        } catch (JSONException e) {
            LogUtils.logError(logTag, e.getMessage());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fast_login;
    }

    /**
     * A null reply does nothing. When "map" exists and its newUser is true, the session id is
     * cleared and FastLoginRegisterFragment is shown with the trimmed phone and code under "phone"
     * and "code", and the method returns. In every other case, including a missing map or newUser
     * false, the phone is saved and fetchUserInfo is requested. A newUser value that is not a
     * boolean throws and is only logged.
     */
    @Override
    public void onCheckUserResult(JSONObject jsonObj) {
        if (jsonObj != null) {
            try {
                String cellphone = cellPhoneNumber.getText().toString()
                        .trim();
                String verificationCodeStr = verificationCode.getText()
                        .toString().trim();
                if (!jsonObj.isNull("map")) {
                    JSONObject userInfo = jsonObj.getJSONObject("map");
                    if (userInfo.has("newUser") && userInfo.getBoolean("newUser")) {
                        SessionUtils.setSessionId("");
                        FastLoginRegisterFragment fastLoginRegisterFragment = new FastLoginRegisterFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", cellphone);
                        bundle.putString("code", verificationCodeStr);
                        fastLoginRegisterFragment.setArguments(bundle);
                        fastLoginRegisterFragment.show(getFragmentManager(), "FastLoginRegisterFragment");
                        return;
                    }
                }
                // "phone_name" is the key initData reads back to prefill the number next time.
                PrefUtils.putString("name", cellphone);
                PrefUtils.putString("phone_name",
                        cellphone);
                ((LoginPresenter) mPresenter).fetchUserInfo();
            } catch (JSONException e) {
                LogUtils.logException(logTag, "", e);
            }
        }
    }

    /**
     * Goes through createLoginPresenter, so a subclass can supply the presenter. It must still be
     * a LoginPresenter, because every presenter call here casts mPresenter to that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createLoginPresenter();
    }

    /**
     * Parses the reply into openLoginBean. When that gives a bean, it saves login type "qq" plus
     * the thirdPartyInfo entries, then requests user info. Any exception is logged and stops the
     * method.
     */
    @Override
    public void onQqLoginResult(JSONObject jsonObj) {
        try {
            openLoginBean = parseOpenLoginBean(jsonObj
                    .toString());

            if (openLoginBean != null) {
                // 保存第三方登录信息
                PrefUtils.putString("type",
                        "qq");
                PrefUtils.putString("openId",
                        thirdPartyInfo.get("openId"));
                PrefUtils.putString("accessToken",
                        thirdPartyInfo.get("accessToken"));
                PrefUtils.putString("expires",
                        thirdPartyInfo.get("expires"));
                PrefUtils.putString("name",
                        thirdPartyInfo.get("name"));
                PrefUtils.putString("sex",
                        thirdPartyInfo.get("sex"));
                PrefUtils.putString(
                        "headImgUrl",
                        thirdPartyInfo.get("headImgUrl"));

                ((LoginPresenter) mPresenter).fetchUserInfo();
            }
        } catch (Exception e) {
            LogUtils.logError(logTag, e.toString());
        }
    }

    @Override
    protected void setListener() {
        loginBtn.setOnClickListener(this);
        getVerificationCode.setOnClickListener(this);
        deleteMobileNumber.setOnClickListener(this);
        deleteVerificationCode.setOnClickListener(this);

        // Each field gets two watchers. This pair keeps the login button state current, and the
        // ClearIconWatcher instances added below toggle the clear icons.
        verificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButtonState();

            }
        });

        cellPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButtonState();
            }
        });

        cellPhoneNumber.addTextChangedListener(new ClearIconWatcher(cellPhoneNumber, deleteMobileNumber));
        verificationCode.addTextChangedListener(new ClearIconWatcher(verificationCode, deleteVerificationCode));
    }

    @Override
    protected void initData() {
        // Disabled up front; it is enabled only through the text watchers once both fields have
        // text.
        loginBtn.setEnabled(false);

        // Prefills the number last saved by onCheckUserResult; an empty stored value leaves the
        // field untouched.
        String content = PrefUtils
                .getString("phone_name",
                        "");
        if (!TextUtils.isEmpty(content)) {
            cellPhoneNumber.setText(content);
        }
    }

    protected LoginPresenter createLoginPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onClick(View v) {
        // The fast-click guard covers every case below, the clear icons included.
        if (ToastUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.login_btn: {
                String cellphone = cellPhoneNumber.getText().toString().trim();
                String verificationKey = verificationCode.getText().toString()
                        .trim();
                if (TextUtils.isEmpty(cellphone)) {
                    Toast.makeText(mActivity, R.string.empty_phone_number,
                            Toast.LENGTH_SHORT).show();
                } else if (getVerificationCode.isClickable()) {
                    Toast.makeText(mActivity, "请重新获取验证码", Toast.LENGTH_SHORT).show();
                    verificationCode.setText("");
                } else {
                    if (TextUtils.isEmpty(verificationKey)) {
                        Toast.makeText(mActivity,
                                R.string.empty_verification_code,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        showLoading(getString(R.string.login_alert));
                        ((LoginPresenter) mPresenter).loginByCode(cellphone,
                                verificationKey);
                    }
                }
            }
            break;
            case R.id.get_verification_code: {
                String cellphone = cellPhoneNumber.getText().toString()
                        .trim();
                if (TextUtils.isEmpty(cellphone)) {
                    Toast.makeText(mActivity, R.string.empty_phone_number,
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (!ClickUtils.isMobileNumber(cellphone)) {
                        Toast.makeText(mActivity, R.string.mobile_reg_error,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The button turns gray, and a countdown of 60 * 3 = 180 starts on its own
                        // text with re_send as both labels. When the animation ends, the blue
                        // background is restored.
                        getVerificationCode.setBackgroundDrawable(getResources()
                                .getDrawable(R.drawable.rect_solid_gray_1));
                        AnimationUtils2
                                .startCountdown(getVerificationCode, 60 * 3, 0, getResources().getString(R.string.re_send),
                                        getResources().getString(R.string.re_send), new AnimatorEndListener() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                getVerificationCode.setBackgroundDrawable(getResources()
                                                        .getDrawable(R.drawable.rect_solid_blue));
                                            }
                                        });
                        ((LoginPresenter) mPresenter).sendVerificationCode(cellphone);
                    }
                }
            }
            break;
            case R.id.delete_verification_code: {
                verificationCode.setText("");
            }
            break;
            case R.id.delete_mobile_number: {
                cellPhoneNumber.setText("");
            }
            break;
            default:
                break;
        }
    }

    /**
     * Shows its clear icon while the watched field has text and makes it INVISIBLE otherwise,
     * which keeps the icon's layout space. It reads the field it was built with, not the Editable
     * passed in.
     */
    class ClearIconWatcher implements TextWatcher {
        private EditText editText;
        private ImageView clearIcon;

        public ClearIconWatcher(EditText editText, ImageView imageView) {
            this.editText = editText;
            this.clearIcon = imageView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(editText.getText())) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
