/*
 * Shows the about screen and turns taps on seven bound views into actions: a call dialog, a
 * feedback web page, a share dialog, a store rating page, copying a group number, opening
 * AboutUsActivity, or going back. The generated view binding routes every tap to onClick, which
 * switches on the view id. The call path runs in steps: showCallDialog attaches a
 * CallConfirmListener, whose positive-button callback reaches onCallConfirmed and then dialPhone.
 */
package com.cytevia.personal.ui.about;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.model.domain.Banner;
import com.cytevia.personal.ui.share.ShareDialogFragment;
import com.cytevia.personal.ui.webview.WebViewActivity;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AboutActivity extends BaseActivity<AboutPresenter> implements AboutView {


    private float alpha = 0.0f;

    @Override
    protected AboutPresenter createPresenter() {
        // Delegates to newPresenter, which a subclass can override to supply a different
        // AboutPresenter.
        return newPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_about_eqx;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    protected AboutPresenter newPresenter() {
        return new AboutPresenter();
    }

    @OnClick({R.id.service_phone, R.id.feedback_text, R.id.share_friend, R.id.give_praise, R.id.qq_group, R.id.iv_back, R.id.tv_about_us})
    @Instrumented
    public void onClick(View view) {
        // The tap is passed to VdsAgent before the switch, so every id, including one that matches
        // no case, goes through it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.service_phone://拨打客服电话
                showCallDialog();
                break;
            case R.id.feedback_text://反馈
                Intent feedBackIntent = new Intent(this, WebViewActivity.class);
                // WebViewActivity receives the page title under the key name and the address under
                // the key feedback; these keys must match what that activity reads.
                feedBackIntent.putExtra("name", getResources().getString(R.string.feed_back));
                feedBackIntent.putExtra("feedback", "http://feedback.example/s/BJmDV9Xv");
                startActivity(feedBackIntent);
                break;
            case R.id.share_friend://分享
                shareApp();
                break;
            case R.id.give_praise://评分
                // Opens the market page for this package; if no app handles the market scheme,
                // startActivity throws ActivityNotFoundException and the catch shows a thank-you
                // toast instead of crashing.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException ignored) {
                    UiUtils.postShortToast("我们已接收到您的心意，感谢您支持我们的产品。");
                }
                break;
            case R.id.qq_group://复制QQ群
                // ClipboardManager.setText replaces whatever the clipboard held with the group
                // number.
                ClipboardManager clipManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipManager.setText("100000000");
                UiUtils.postShortToast("QQ群号已经复制到剪切板，进入QQ搜索群并加入交流吧！");
                break;
            case R.id.tv_about_us://关于我们
                goActivity(AboutUsActivity.class);
                break;
            case R.id.iv_back://返回
                onBackPressed();
                break;
        }
    }


    /**
     * 分享app
     */
    private void shareApp() {
        // Fills a Banner.Properities with fixed share content and hands it to ShareDialogFragment
        // as a serializable argument under the key banner.
        Banner.Properities properities = new Banner.Properities();
        properities.setUrl("http://share.example");
        properities.setTitle("好东西大家一起用");
        properities.setDes("指间秀APP一键生成贺卡、相册，还能制作邀请函、产品宣传。");
        properities.setCover("http://res.example/o_1bk8ug9ek1q98lc3ulo1k171v3l9.jpg");
        DialogFragment dialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("banner", properities);
        dialogFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        String tag = ShareDialogFragment.TAG;
        // Shows the dialog through VdsAgent with the fragment's own TAG rather than calling show
        // directly.
        VdsAgent.showDialogFragment(dialogFragment, fm, tag);
    }

    /**
     * 显示拨打电话提示框
     */
    private void showCallDialog() {
        // Only the positive button gets a listener; cancel passes null, so it just dismisses the
        // dialog.
        new AlertDialog.Builder(this).setTitle(R.string.call_phone).setMessage(getResources().getString(R.string.call_phone_tip, "010-12345678"))
                .setPositiveButton(R.string.confirm, new CallConfirmListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    final void onCallConfirmed(DialogInterface dialog, int which) {
        dialPhone();
    }

    /**
     * 拨打客服电话
     */

    private void dialPhone() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-12345678"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

}
