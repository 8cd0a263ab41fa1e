/*
 * Screen for sending one work, identified by the "work_id" intent extra, to another account typed
 * by the user. Tapping the transfer button validates the account, shows loading and calls
 * TransferPresenter. The presenter replies through showTransferSuccess, which sets RESULT_OK and
 * closes, or through showTransferFailed, which keeps the screen open with a message. Every exit,
 * including the cancel icon, goes through onBackPressed so the same fade transition is used.
 */
package com.cytevia.personal.ui.preview.transfer;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TransferActivity extends BaseActivity implements View.OnClickListener, TransferView {
    private String workId;

    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.btn_transfer)
    Button btnTransfer;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void preLoad() {
        // Null if the extra is missing; it is passed to the presenter unchanged.
        workId = getIntent().getStringExtra("work_id");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_transfer;
    }

    protected TransferPresenter buildPresenter() {
        return new TransferPresenter();
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        btnTransfer.setOnClickListener(this);
    }

    /**
     * Nothing needs loading before the user acts.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_cancel:
                // Routed through onBackPressed to get the fade animation.
                onBackPressed();
                break;
            case R.id.btn_transfer:
                submitTransfer();
                break;
        }
    }

    private void submitTransfer() {
        // Trimmed so that an account made only of spaces counts as empty and is rejected.
        String account = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            UiUtils.postShortToast("接收账户不能为空");
        } else {
            showLoading();
            ((TransferPresenter) mPresenter).transferWork(workId, account);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed, which finishes the activity, so that the fade replaces
        // the default exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void showTransferSuccess() {
        UiUtils.postShortToast("转送成功");
        dismissLoading();
        // Set before onBackPressed finishes the activity, so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        onBackPressed();
    }

    @Override
    public void showTransferFailed(String msg) {
        dismissLoading();
        // A null message, from a network failure or an unreadable reply, falls back to the default
        // retry text.
        UiUtils.postShortToast(msg == null ? "转送失败，请重试" : msg);
    }
}
