/*
 * Drives a two-step screen that binds or changes the account's mobile number. In step 1 the user
 * enters a new number and the presenter is asked to send a code. In step 2 the user enters the
 * code, plus a password when the bind type is 2, and submits the bind. The presenter answers
 * through the BindModifyMobileView callbacks, and only onCodeSent moves the screen into step 2: it
 * hides the number input, shows the verify panel and starts a 180-second resend countdown. The
 * step field and the verify panel's visibility change together, and the title bar's right button
 * and the back button both depend on them.
 */
package com.cytevia.personal.ui.login.bind;

import android.animation.Animator;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.ViewAnimUtils;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.TitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class BindModifyMobileActivity extends BaseActivity implements View.OnClickListener, BindModifyMobileView {
    /**
     * Trimmed new number, captured in onCodeSent once a code has gone out; the resend action
     * reuses it rather than rereading the input field.
     */
    private String mobile;
    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.tv_modify_mobile_tip)
    TextView tvModifyMobileTip;
    @BindView(R.id.ll_modify_tip)
    LinearLayout llModifyTip;
    @BindView(R.id.et_old_mobile)
    EditText etOldMobile;
    @BindView(R.id.iv_old_pwd_clear)
    ImageView ivOldPwdClear;
    @BindView(R.id.ll_old_phone)
    LinearLayout llOldPhone;
    @BindView(R.id.et_new_mobile)
    EditText etNewMobile;
    @BindView(R.id.iv_new_pwd_clear)
    ImageView ivNewPwdClear;
    @BindView(R.id.tv_verify_code_sent)
    TextView tvVerifyCodeSent;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_pwd_visibility)
    ImageView ivPwdVisibility;
    @BindView(R.id.rl_set_bind_pwd)
    RelativeLayout rlSetBindPwd;
    @BindView(R.id.ll_verify)
    LinearLayout llVerify;
    @BindView(R.id.ll_new_phone)
    LinearLayout llNewPhone;
    /**
     * Running resend countdown, kept so that a later successful send can cancel it before a new
     * one starts.
     */
    private Animator countDownAnimator;

    // 记录是第几步  1 绑定手机号    2 验证验证码
    private int step = 1;
    /**
     * Starts false and is flipped on every tap of the eye icon; onClick picks its branch from the
     * value before the flip.
     */
    private boolean passwordVisible;
    // 绑定类型  0 绑定手机号            1 变更手机号        2 首次设置（需设置密码）
    private int bindType;

    /**
     * createPresenter delegates here, and every presenter call in this class casts mPresenter to
     * BindModifyMobilePresenter, so another type would fail with ClassCastException on the first
     * button press.
     */
    protected BindModifyMobilePresenter newPresenter() {
        return new BindModifyMobilePresenter();
    }

    /**
     * 发送验证码失败，按错误码提示
     */
    @Override
    public void onSendCodeError(int errorCode) {
        // showLoading was called when the request was made, so every error path dismisses it
        // before showing its toast.
        dismissLoading();
        // Each known server error code maps to its own message; any code not listed here falls
        // through to the generic send-failure toast.
        switch (errorCode) {
            case 110008:
                UiUtils.postShortToast(R.string.repeat_to_bind_email);
                break;
            case 110401:
                UiUtils.postShortToast(R.string.back_code_mobile_num_used);
                break;
            case 110216:
                UiUtils.postShortToast(R.string.not_send_in_three_min);
                break;
            case 110217:
                UiUtils.postShortToast(R.string.not_send);
                break;
            case 1016:
                // 您今天已经获取过验证码
                UiUtils.postShortToast(R.string.back_code_send_tomorrow);
                break;
            case 1017:
                // 您的操作频率过高，请稍后重试
                UiUtils.postShortToast(R.string.back_code_send_too_more);
                break;
            case 1018:
                // 测试版本短信验证码错误
                UiUtils.postShortToast(R.string.back_code_test_code_wrong);
                break;
            default:
                UiUtils.postShortToast(R.string.send_fail);
                break;
        }
    }

    @Override
    public void onCodeSent() {
        dismissLoading();
        // The number is read from the field again at this point, so an edit made while the request
        // was in flight ends up in mobile and in the tip text.
        mobile = etNewMobile.getText().toString().trim();
        String tip = String.format(getResources().getString(R.string.send_bind_tip), mobile);
        llVerify.setVisibility(View.VISIBLE);
        tvVerifyCodeSent.setText(tip);
        // Only first-time setup (type 2) asks for a password; binding and changing keep the
        // password row hidden.
        if (bindType == 2) {
            rlSetBindPwd.setVisibility(View.VISIBLE);
        } else {
            rlSetBindPwd.setVisibility(View.GONE);
        }
        // Cancels any earlier countdown so that two animators never write to tvResend at the same
        // time after a resend.
        if (countDownAnimator != null) {
            countDownAnimator.cancel();
        }
        // Counts tvResend down from 180 to 0 and keeps the animator so it can be cancelled later.
        countDownAnimator = ViewAnimUtils.animateCountText(tvResend, 180, 0, getResources().getString(R.string.re_send), getResources().getString(R.string.re_send), null);
        llNewPhone.setVisibility(View.GONE);
        title.setRightText("完成");
        // The step is set last, so the right button switches from requesting a code to submitting
        // the bind only after the verify panel is showing.
        step = 2;
    }

    @Override
    public void onLoadFailed() {
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_bind_modify_mobile;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When the extra is missing it defaults to 0, the plain bind case; types 1 and 2 alter the
        // layout below and in onCodeSent.
        bindType = getIntent().getIntExtra("bind_type", 0);
        llModifyTip.setVisibility(bindType == 1 ? View.VISIBLE : View.GONE);
        llOldPhone.setVisibility(bindType == 1 ? View.VISIBLE : View.GONE);
        etNewMobile.setHint(bindType == 1 ? R.string.input_new_mobile_num : R.string.input_mobile_num);
        if (bindType == 1) {
            // Masks the current phone by keeping its first three characters, adding five
            // asterisks, then keeping everything from index 8 on; for "13812345678" the masked
            // part is "138*****678".
            String tip = getResources().getString(R.string.modify_mobile_before_tip_suffix) + UserSession.getCurrentUser().getPhone().substring(0, 3) + "*****" + UserSession.getCurrentUser().getPhone().substring(8, UserSession.getCurrentUser().getPhone().length());
            tvModifyMobileTip.setText(tip);
        }
    }

    @Override
    protected void setListener() {
        title.setBackClickListener(v -> {
            onBackPressed();
        });
        // In step 1 the right button requests a code for the trimmed new number; in step 2 it
        // submits the bind with code, raw password and trimmed new number; the password is not
        // trimmed so leading or trailing spaces stay part of it.
        title.setRightTextClickListener(v -> {
            // Loading is shown before either request, and the presenter callbacks dismiss it.
            showLoading();
            if (step == 1) {
                ((BindModifyMobilePresenter) mPresenter).sendVerifyCode(etNewMobile.getText().toString().trim());
                return;
            }
            ((BindModifyMobilePresenter) mPresenter).bindMobile(etVerifyCode.getText().toString().trim(), etPwd.getText().toString(), etNewMobile.getText().toString().trim());
        });
        // These four views share onClick, which dispatches on the view id.
        ivOldPwdClear.setOnClickListener(this);
        ivNewPwdClear.setOnClickListener(this);
        tvResend.setOnClickListener(this);
        ivPwdVisibility.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // In step 2, back returns to step 1 instead of closing: it hides the code panel, shows the
        // number input again, restores the "下一步" label and resets step.
        if (llVerify.isShown()) {
            llVerify.setVisibility(View.GONE);
            step = 1;
            llNewPhone.setVisibility(View.VISIBLE);
            title.setRightText("下一步");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_old_pwd_clear:
                etOldMobile.setText("");
                break;
            case R.id.iv_new_pwd_clear:
                etNewMobile.setText("");
                break;
            // Resends to the number stored by onCodeSent, not to whatever the field holds now.
            case R.id.tv_resend:
                // 重新获取验证码
                showLoading();
                ((BindModifyMobilePresenter) mPresenter).sendVerifyCode(mobile);
                break;
            case R.id.iv_pwd_visibility:
                // A false flag applies the password mask with the closed-eye icon, and a true flag
                // removes the mask with the open-eye icon; the flag is toggled after the branch.
                if (!passwordVisible) {
                    ivPwdVisibility.setImageResource(R.drawable.ic_eye_close);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivPwdVisibility.setImageResource(R.drawable.ic_eye_open);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation changes; an
                // empty field is skipped.
                if (etPwd.getText().toString().length() > 0) {
                    etPwd.setSelection(etPwd.getText().toString().length());
                }
                passwordVisible = !passwordVisible;
                break;
            default:
                break;
        }
    }
}
