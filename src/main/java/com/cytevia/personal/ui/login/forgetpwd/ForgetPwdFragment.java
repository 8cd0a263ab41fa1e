/*
 * Drives the forgotten-password dialog, where one account field takes a phone number or an email
 * and the next button asks the presenter for either a reset code or a reset email. When a user
 * record is stored in preferences, the typed account must match its stored phone or email before
 * anything is sent. Presenter results come back through onResetCodeSent, which opens
 * ResetPwdFragment in this dialog's child manager. They also come through onEmailRetrieveSent,
 * which switches the view to a sent state and relabels the button. That label acts as the state
 * switch: once it reads set_pwd_confirm, the next click opens the reset screen and closes this
 * dialog.
 */
package com.cytevia.personal.ui.login.forgetpwd;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.R;
import com.cytevia.personal.ViewAnimUtils;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.login.register.ResetPwdFragment;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdFragment extends BaseDialogFragment implements View.OnClickListener, ForgetPwdView {
    @BindView(R.id.reset_password_close)
    ImageView mBack;
    @BindView(R.id.next_step)
    TextView mNext;
    @BindView(R.id.account)
    EditText mAccount;
    @BindView(R.id.bind_mail_success)
    View mBindSuccessWrapper;
    @BindView(R.id.bind_mail_txt)
    TextView mBindMailSuccess;
    @BindView(R.id.forget_password)
    TextView mTopText;
    @BindView(R.id.hide_next_step)
    TextView hideNext;
    /**
     * Log tag
     */
    public static final String TAG = ForgetPwdFragment.class.getSimpleName();

    private int verifyState = 0;
    /**
     * Phone and email from the stored user record; filled on next clicks and kept across later
     * clicks, never cleared.
     */
    private String mPhone = "";
    private String mEmail = "";
    /**
     * Account of the last reset code the server accepted; it is set only in onResetCodeSent, so a
     * failed send leaves it unchanged.
     */
    private String mSentAccount = "";
    private String mPendingAccount = "";
    private Handler mHandler = new Handler();
    /**
     * Recomputed on each next click: true when the user preference holds a record, false for
     * anonymous use.
     */
    private boolean hasStoredUser = false;
    /**
     * Child fragment manager, set in initData, that hosts the ResetPwdFragment opened after a code
     * is sent.
     */
    private FragmentManager mFragmentManager;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_forget_password;
    }

    protected ForgetPwdPresenter newPresenter() {
        return new ForgetPwdPresenter();
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mNext.setOnClickListener(this);
        // hideNext starts clickable, so the first phone submission always passes the resend gate
        // in onClick.
        hideNext.setClickable(true);
    }

    @Override
    protected void initData() {
        mFragmentManager = getChildFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style is set in onCreate because DialogFragment reads it when it builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TabBarTheme);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.reset_password_close:
                dismissAllowingStateLoss();
                break;
            case R.id.next_step:

                // Only the next button is debounced; close always acts at once.
                if (UiUtils.isFastClick()) {
                    return;
                }


                String userJson = PreferenceUtil.getString("user", null);
                // The literal text null and the empty string both count as no stored user.
                if (userJson != null && !userJson.equals("null") && !userJson.equals("")) {
                    try {
                        hasStoredUser = true;
                        JSONObject user = new JSONObject(userJson);
                        String phone = user.getString("phone");
                        if (phone != null && !phone.equals("null") && !"".equals(phone)) {
                            mPhone = phone;
                        } else {
                            mEmail = user.getString("email");
                        }
                    } catch (JSONException e) {
                        LogUtils.logException(e);
                    } finally {
                        // This finally block runs after both outcomes, so mEmail is re-read from
                        // email every time a record exists; a record without email throws here and
                        // leaves mEmail as it was.
                        try {
                            JSONObject user = new JSONObject(userJson);
                            mEmail = user.getString("email");
                        } catch (JSONException e) {
                            LogUtils.logException(e);
                        }
                    }
                } else {//匿名用户
                    hasStoredUser = false;
                }
                // The label set by onEmailRetrieveSent marks the sent-email state. A click here
                // opens ResetPwdFragment with entrance forget and no phone, through the parent
                // manager rather than the child one, and then closes this dialog.
                if (mNext.getText().toString().equals(getResources().getString(R.string.set_pwd_confirm))) {//邮箱链接点击跳转
                    ResetPwdFragment fragment = new ResetPwdFragment();
                    Bundle args = new Bundle();
                    args.putString("entrance", "forget");
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    if (!(fragment instanceof DialogFragment)) {
                        fragment.show(fragmentManager, "ResetPasswordFragment");
                    } else {
                        VdsAgent.showDialogFragment((DialogFragment) fragment, fragmentManager, "ResetPasswordFragment");
                    }
                    dismissAllowingStateLoss();
                } else {//“下一步”按钮
                    String account = mAccount.getText().toString().trim();
                    //为对应的账户发验证码，
                    if (FormatUtils.isMobilePhone(account)) {//手机号验证码连续发送限制
                        // With a stored record, a phone account is accepted only when it equals
                        // the stored phone; a record without a phone rejects every phone entry
                        // with the same toast.
                        if (hasStoredUser) {
                            if (mPhone == null || mPhone.equals("")) {
                                UiUtils.postShortToast(R.string.please_input_binded_mobile);
                                return;
                            } else {//已绑定手机账户，登陆注册用过手机号，输入手机号查验
                                if (!mPhone.equals("") && !account.equals(mPhone)) {
                                    UiUtils.postShortToast(R.string.please_input_binded_mobile);
                                    return;
                                }
                            }
                        }

                        verifyState = 0;
                        // Example: after a code for account A was accepted, mSentAccount is A.
                        // Typing A again sends only if hideNext is clickable, and otherwise the
                        // dialog closes. Typing B always sends and runs the count on hideNext from
                        // 180 down to 0.
                        if ((mSentAccount != null && !mSentAccount.equals(account)) || hideNext.isClickable()) {//上次发送的账户和此次账户不同，此次和上次发送间隔三分钟之内置灰，超过清除计时重设
                            ViewAnimUtils.animateCountText(hideNext, 180, 0, null, null, null);
                            ((ForgetPwdPresenter) mPresenter).sendResetCode(account);
                        } else {
                            dismissAllowingStateLoss();
                        }

                    } else if (FormatUtils.isEmail(account)) {
                        if (hasStoredUser) {
                            // An empty stored email, as in a phone-only record, lets any valid
                            // email through to the presenter.
                            if (!mEmail.equals("") && !account.equals(mEmail)) {//登陆注册用过邮箱，输入邮箱查验
                                UiUtils.postShortToast(R.string.registe_mailbox);
                                return;
                            }
                        }
                        ((ForgetPwdPresenter) mPresenter).retrieveByEmail(account);
                    } else {//账户输入有误
                        // Input that is neither a valid mobile number nor a valid email gets a
                        // format toast chosen by isPhoneNumber, followed by the general account
                        // error toast.
                        if (isPhoneNumber(account)){
                            UiUtils.showToast("手机格式不正确");
                        }else {
                            UiUtils.showToast("邮箱格式不正确");
                        }
                        UiUtils.postShortToast(R.string.mobile_or_mailbox_error);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Matches an optional sign, digits and an optional decimal part: +123 and 12.5 match, while
     * 12a and an empty string do not.
     */
    private boolean isPhoneNumber(String phone){
        Pattern p = Pattern.compile("^[-+]?[0-9]+(\\.[0-9]+)?$");
        return  p.matcher(phone).matches();
    }

    @Override
    public void onResetCodeSent(JSONObject response) {
        try {
            // Only code 200 counts as sent; any other code shows the server's msg, and a missing
            // code or msg is caught and logged.
            if (response.getInt("code") == 200) {
                // The account is read again from the field when the response arrives, so whatever
                // the field holds now becomes mSentAccount and the phone argument for the reset
                // screen.
                String account = mAccount.getText().toString().trim();
                mSentAccount = account;
                ResetPwdFragment fragment = new ResetPwdFragment();
                Bundle args = new Bundle();
                args.putString("entrance", "forget");
                args.putString("phone", account);
                fragment.setArguments(args);

                FragmentManager fragmentManager = mFragmentManager;
                if (!(fragment instanceof DialogFragment)) {
                    fragment.show(fragmentManager, "ResetPasswordFragment");
                } else {
                    VdsAgent.showDialogFragment((DialogFragment) fragment, fragmentManager, "ResetPasswordFragment");
                }
            } else {
                UiUtils.showToast(response.getString("msg"));
            }
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
        }
    }

    @Override
    public void onEmailRetrieveSent(JSONObject response) {
        try {
            // On 200 the field is hidden, the sent notice is shown and the button is relabelled,
            // which routes the next click down the reset branch in onClick.
            if (response.getInt("code") == 200) {
                mAccount.setVisibility(View.GONE);
                mBindSuccessWrapper.setVisibility(View.VISIBLE);
                mBindMailSuccess.setText(getResources().getString(R.string.email_sending));
                mTopText.setText(getResources().getString(R.string.bind_mail_txt));
                mNext.setText(getResources().getString(R.string.set_pwd_confirm));
            } else if (response.getInt("code") == 1003) {
                UiUtils.postShortToast(R.string.user_not_exist);
            }
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
        }
    }

}
