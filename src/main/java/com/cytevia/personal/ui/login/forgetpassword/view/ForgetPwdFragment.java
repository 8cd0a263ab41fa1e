/*
 * Dialog for the forgot-password flow that accepts either a phone number or an email and branches
 * on which one it gets. Each next-step tap reloads the saved "user" JSON from PrefUtils to find
 * the bound phone and email, and rejects an account that differs from them. A phone goes to
 * ForgetPwdPresenter.verifyPhone, and on code 200 onAccountVerified opens ResetPwdFragment as a
 * child with that phone. An email goes to sendResetEmail; on success onEmailResetResult swaps the
 * layout and relabels the next button, and the following tap opens ResetPwdFragment in the outer
 * manager and closes this dialog.
 */
package com.cytevia.personal.ui.login.forgetpassword.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.login.forgetpassword.presenter.ForgetPwdPresenter;
import com.cytevia.personal.ui.login.register.view.ResetPwdFragment;
import com.cytevia.personal.utils.DateUtils;
import com.cytevia.personal.utils.LogUtils;
import com.cytevia.personal.utils.PrefUtils;
import com.cytevia.personal.utils.ToastUtils;
import com.cytevia.personal.utils.anim.AnimationUtils2;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdFragment extends BaseDialogFragment implements View.OnClickListener,
        ForgetPwdView {
    public static final String TAG = ForgetPwdFragment.class.getSimpleName();
    @BindView(R.id.account)
    EditText mAccount;
    @BindView(R.id.reset_password_close)
    ImageView mBack;
    @BindView(R.id.next_step)
    TextView mNext;
    @BindView(R.id.bind_mail_success)
    View mBindSuccessWrapper;
    @BindView(R.id.bind_mail_txt)
    TextView mBindMailSuccess;
    @BindView(R.id.forget_password)
    TextView mTopText;
    @BindView(R.id.hide_next_step)
    TextView hideNext;
    private FragmentManager fragmentManager;

    private int resetStep = 0;//当前重置密码的步骤
    private String boundPhone = "";//绑定的手机号
    private String boundEmail = "";//绑定的邮箱
    /**
     * This is set only after a successful phone verification, and it is compared with the typed
     * account to decide whether a repeat tap just closes the dialog.
     */
    private String lastAccount = "";//最后一次发送请求的账号
    private String pendingAccount = "";
    private Handler handler = new Handler();

    /**
     * Recomputed on every next-step tap, it is true whenever a non-empty stored user string
     * exists, even if that JSON then fails to parse.
     */
    private boolean hasBoundAccount = false;

    @Override
    protected int getRootView() {
        return R.layout.fragment_forget_password;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newForgetPwdPresenter();
    }

    protected ForgetPwdPresenter newForgetPwdPresenter() {
        return new ForgetPwdPresenter();
    }

    @Override
    protected void initData() {
        fragmentManager = getChildFragmentManager();
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mNext.setOnClickListener(this);
        // hideNext's clickable state gates the repeat-tap check in onClick, and it starts true
        // here.
        hideNext.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        String account;

        switch (v.getId()) {
            case R.id.reset_password_close:
                dismiss();
                break;

            case R.id.next_step:
                if (!ToastUtils.isFastClick()) {
                    //获取用户信息
                    String user = PrefUtils.getString("user", null);
                    if (user == null || user.equals("null") || user.equals("")) {
                        hasBoundAccount = false;
                    } else {
                        hasBoundAccount = true;
                        try {
                            JSONObject object = new JSONObject(user);

                            // org.json returns the text "null" for a JSON null, so that string is
                            // checked along with empty. If "phone" is absent, getString throws and
                            // neither field is set in this block.
                            String phone = object.getString("phone");
                            if (phone == null || phone.equals("null") || "".equals(phone)) {
                                boundEmail = object.getString("email");
                            } else {
                                boundPhone = phone;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block re-parses the user string and sets boundEmail from
                            // "email" whichever branch ran, so when both keys exist both fields
                            // are filled. Neither field is cleared between taps, so values from an
                            // earlier tap carry over.
                            try {
                                boundEmail = new JSONObject(user).getString("email");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    //邮件第二步，点击“设置重置密码”
                    if (mNext.getText().toString().equals(getResources().getString(R.string.set_pwd_confirm))) {
                        ResetPwdFragment resetPwdFrag = new ResetPwdFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("entrance", "forget");
                        resetPwdFrag.setArguments(bundle);
                        resetPwdFrag.show(getFragmentManager(), "ResetPasswordFragment");
                        dismiss();
                        return;
                    }

                    //发送验证码获取或者邮件
                    account = mAccount.getText().toString().trim();
                    if (DateUtils.isMobile(account)) {//手机
                        // When a user is stored, a phone passes only if it equals boundPhone, and
                        // with no bound phone every number is rejected. When no user is stored, no
                        // check applies.
                        if (hasBoundAccount) {
                            if (boundPhone == null || boundPhone.equals("")) {
                                ToastUtils.showToastRes(R.string.please_input_binded_mobile);
                                return;
                            }
                            if (!boundPhone.equals("") && !account.equals(boundPhone)) {
                                ToastUtils.showToastRes(R.string.please_input_binded_mobile);
                                return;
                            }
                        }

                        resetStep = 0;//重置
                        //再次点击
                        if ((lastAccount == null || lastAccount.equals(account)) && !hideNext.isClickable()) {
                            dismiss();
                            return;
                        }

                        //重新请求
                        AnimationUtils2.startCountDown(hideNext, 180, 0, null, null, null);
                        ((ForgetPwdPresenter) mPresenter).verifyPhone(account);

                    } else if (DateUtils.isEmail(account)) {//邮箱
                        // Unlike the phone branch, an email is rejected only when a non-empty
                        // boundEmail differs from it; an empty boundEmail lets any email through.
                        if (hasBoundAccount) {
                            if (!boundEmail.equals("") && !account.equals(boundEmail)) {
                                ToastUtils.showToastRes(R.string.registe_mailbox);
                                return;
                            }
                        }

                        ((ForgetPwdPresenter) mPresenter).sendResetEmail(account);
                    } else {
                        // Input that is neither a phone nor an email first gets a format toast
                        // chosen by isNumeric, then the generic mobile_or_mailbox_error toast as
                        // well.
                        if (isNumeric(account)) {
                            ToastUtils.showToast("手机格式不正确");
                        } else {
                            ToastUtils.showToast("邮箱格式不正确");
                        }
                        ToastUtils.showToastRes(R.string.mobile_or_mailbox_error);
                    }
                }
                break;

            default:
                break;
        }
    }

    private boolean isNumeric(String str) {
        // The pattern allows an optional sign, digits and an optional decimal part, so "+123" and
        // "12.5" match but "12a" and "1." do not.
        Pattern pattern = Pattern.compile("^[-+]?[0-9]+(\\.[0-9]+)?$");
        return pattern.matcher(str).matches();
    }

    /**
     * 验证手机号结果
     */
    @Override
    public void onAccountVerified(JSONObject result) {
        try {
            // A missing "code" or "msg" throws and is only logged. On 200 the trimmed field text
            // becomes lastAccount and is passed as "phone", and the child manager shows
            // ResetPwdFragment while this dialog stays open.
            if (result.getInt("code") == 200) {
                lastAccount = mAccount.getText().toString().trim();
                ResetPwdFragment resetPwdFrag = new ResetPwdFragment();
                Bundle bundle = new Bundle();
                bundle.putString("entrance", "forget");
                bundle.putString("phone", lastAccount);
                resetPwdFrag.setArguments(bundle);

                resetPwdFrag.show(fragmentManager, "ResetPasswordFragment");
            } else {
                ToastUtils.showToast(result.getString("msg"));
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }
    }

    /**
     * 发送邮箱通知结果
     */
    @Override
    public void onEmailResetResult(JSONObject result) {
        try {
            // Code 200 hides the input, shows the sending notice and relabels the next button for
            // onClick to detect; 1003 shows user_not_exist, and any other code shows nothing.
            if (result.getInt("code") == 200) {
                mAccount.setVisibility(View.GONE);
                mBindSuccessWrapper.setVisibility(View.VISIBLE);
                mBindMailSuccess.setText(getResources().getString(R.string.email_sending));
                mTopText.setText(getResources().getString(R.string.bind_mail_txt));
                mNext.setText(getResources().getString(R.string.set_pwd_confirm));
            } else if (result.getInt("code") == 1003) {
                ToastUtils.showToastRes(R.string.user_not_exist);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle runs in onCreate so the style is set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.TabBarTheme);
    }
}
