/*
 * Screen that links a phone number to the user's account. The user first requests a verification
 * code, then submits the number and code. Both clicks are checked locally first: the phone format
 * for each, and a non-empty code for the bind. Each request shows a loading indicator that the
 * presenter's BindMobileView callbacks dismiss. Requesting a code starts a countdown on the
 * request label, and a successful bind posts FollowChangedEvent and closes the screen.
 */
package com.cytevia.personal.ui.user.bind;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.FollowChangedEvent;
import com.cytevia.personal.R;
import com.cytevia.personal.ViewAnimUtils;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号
 */
public class BindMobileActivity extends BaseActivity implements View.OnClickListener, BindMobileView {

    @BindView(R.id.btn_bind)
    Button btnBind;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;

    /**
     * Animator returned by the countdown, kept so onCodeFailed can end it; it stays null until the
     * first code request made with a valid phone.
     */
    private ValueAnimator countdownAnimator;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter so a subclass can supply its own; onClick casts mPresenter to
        // BindMobilePresenter, so any override must return that type.
        return newPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void setListener() {
        // All three clickable views route to onClick below, which dispatches on the view id.
        ivBack.setOnClickListener(this);
        tvVerifyCode.setOnClickListener(this);
        btnBind.setOnClickListener(this);
    }

    protected BindMobilePresenter newPresenter() {
        return new BindMobilePresenter();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_verify_code:
                // isFastClick only guards the code request; rapid taps on the bind button each
                // send a bind request.
                if (!UiUtils.isFastClick()) {
                    String phone = etPhone.getText().toString().trim();
                    if (FormatUtils.isMobilePhone(phone)) {
                        // The countdown runs from 120 to 0 and starts before the request is sent,
                        // so it is already running when a failure arrives; onCodeFailed restores
                        // the label text.
                        countdownAnimator = ViewAnimUtils.animateCountText(tvVerifyCode, 120, 0, "重新发送", "重新发送", null);
                        showLoading();
                        ((BindMobilePresenter) mPresenter).sendVerifyCode(phone);
                    } else {
                        UiUtils.postLongToast(getResources().getString(R.string.legitimatephone));
                    }
                }
                break;
            case R.id.btn_bind:
                String phone = etPhone.getText().toString().trim();
                if (FormatUtils.isMobilePhone(phone)) {
                    String verifyCode = etVerifyCode.getText().toString().trim();
                    if (TextUtils.isEmpty(verifyCode)) {
                        UiUtils.postShortToast("请输入验证码");
                        // Leaves onClick before showLoading, so no request is sent and no loading
                        // indicator has to be dismissed.
                        return;
                    }
                    showLoading();
                    ((BindMobilePresenter) mPresenter).bindMobile(phone, verifyCode);
                } else {
                    UiUtils.postLongToast(getResources().getString(R.string.legitimatephone));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCodeSent() {
        UiUtils.postShortToast("验证码已发送");
        dismissLoading();
    }

    @Override
    public void onCodeFailed(int code, String msg) {
        tvVerifyCode.setText(getResources().getString(R.string.get_verification_code));
        dismissLoading();
        // Only this failure code ends the countdown; for other codes the label is reset but the
        // animator is left running. The field was set by the click that triggered the request.
        if (code == 110401) {
            countdownAnimator.end();
        }
        // A null message comes from a transport failure or a reply that could not be parsed, and a
        // default retry prompt is shown instead.
        UiUtils.postShortToast(msg == null ? "获取验证码失败，请点击重试" : msg);
    }

    @Override
    public void onBindSuccess() {
        dismissLoading();
        UiUtils.postShortToast("绑定成功");
        // Posted before finish so subscribers elsewhere learn that the account changed while this
        // screen is closing.
        EventBus.getDefault().post(new FollowChangedEvent());
        finish();
    }

    @Override
    public void onBindFailed(String msg) {
        dismissLoading();
        UiUtils.postShortToast(msg == null ? "绑定失败，请重试" : msg);
    }

}
