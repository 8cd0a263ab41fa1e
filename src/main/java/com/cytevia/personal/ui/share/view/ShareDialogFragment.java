/*
 * Bottom-anchored dialog offering share and management actions for one work passed in as the
 * "work_info" argument. preLoad reads that work and sets hideOperation. initData titles the two
 * sections with the work's title and hides the operation row, and setListener routes the clickable
 * rows to onClick. onClick first drops rapid repeat taps, then builds a link from
 * AppConfig2.SHARE_URL plus the work code and a cover from AppConfig2.FILE_HOST plus the cover
 * path. It hands these to the WeChat or QQ helper, the clipboard or an ACTION_SEND intent, and
 * most of these actions then dismiss the dialog.
 */
package com.cytevia.personal.ui.share.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.app.AppConfig2;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.FindWorks;
import com.cytevia.personal.ui.edit.EditActivity;
import com.cytevia.personal.ui.share.QqShareHelper;
import com.cytevia.personal.ui.share.WeChatShareHelper;
import com.cytevia.personal.ui.share.presenter.ShareDialogPresenter;
import com.cytevia.personal.utils.ClickUtils;
import com.cytevia.personal.utils.ToastUtils;

public class ShareDialogFragment extends BaseDialogFragment implements View.OnClickListener, ShareView {
    public static final String TAG = ShareDialogFragment.class.getSimpleName();

    /**
     * Created on the first WeChat tap by initWeChatHelper and reused for later taps while this
     * fragment lives.
     */
    private WeChatShareHelper wechatHelper;

    private QqShareHelper qqHelper;

    @BindView(R.id.tv_share)
    TextView tvShare;

    @BindView(R.id.ll_weixin)
    LinearLayout llWeiXin;

    @BindView(R.id.ll_weixin_friend)
    LinearLayout llWeiXinFriend;

    @BindView(R.id.ll_qq)
    LinearLayout llQq;

    @BindView(R.id.ll_qq_friend)
    LinearLayout llQqFriend;

    @BindView(R.id.ll_copy_url)
    LinearLayout llCopyUrl;

    @BindView(R.id.ll_more)
    LinearLayout llMore;

    @BindView(R.id.tv_operate)
    TextView tvOperation;

    @BindView(R.id.ll_preview)
    LinearLayout llPreview;

    @BindView(R.id.ll_edit)
    LinearLayout llEdit;

    @BindView(R.id.ll_setting)
    LinearLayout llSetting;

    @BindView(R.id.ll_copy)
    LinearLayout llCopy;

    @BindView(R.id.ll_delete)
    LinearLayout llDelete;

    @BindView(R.id.ll_operation)
    LinearLayout llOperation;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Work shown and shared by this dialog, read from the "work_info" argument in preLoad; its
     * code, cover, title and description feed every share action in onClick.
     */
    private FindWorks.MapBean.HotListBean workInfo;
    /**
     * Set to true in preLoad; initData checks it to remove the operation row.
     */
    private boolean hideOperation;

    private void deleteWork() {
        showLoading();
    }

    private void copyWork() {
        showLoading();
    }

    /**
     * Opens EditActivity with no extras, then dismisses with state loss allowed, so the dismiss
     * does not throw if the fragment's state was already saved.
     */
    private void editWork() {
        startActivity(new Intent(mActivity, EditActivity.class));
        dismissAllowingStateLoss();
    }

    private void preview() {

    }

    /**
     * The null check builds the helper only once from mActivity and keeps that instance for
     * repeated taps.
     */
    private void initWeChatHelper() {
        if (wechatHelper == null) {
            wechatHelper = new WeChatShareHelper(mActivity);
        }
    }

    private void initQqHelper() {
        if (qqHelper == null) {
            qqHelper = new QqShareHelper(mActivity);
        }
    }

    protected ShareDialogPresenter newPresenter() {
        return new ShareDialogPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_share;
    }

    @Override
    protected void initData() {
        // GONE rather than INVISIBLE, so the hidden operation row takes no space in the sheet.
        if (hideOperation) {
            llOperation.setVisibility(View.GONE);
        }
        // Both headers get the resource prefix, a space and the title; a work titled "Trip" yields
        // prefix + " Trip". Without a work or title only the prefix is shown, which avoids Java
        // string concatenation printing "null".
        if (workInfo != null && workInfo.getTitle() != null) {
            tvShare.setText(mActivity.getResources().getString(R.string.share_title_suffix) + " " + workInfo.getTitle());
            tvOperation.setText(mActivity.getResources().getString(R.string.share_title_operation) + " " + workInfo.getTitle());
        } else {
            tvShare.setText(mActivity.getResources().getString(R.string.share_title_suffix));
            tvOperation.setText(mActivity.getResources().getString(R.string.share_title_operation));
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickUtils.isFastClick reports a rapid repeat, skipping every action
        // below, including cancel.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.ll_weixin:
                initWeChatHelper();
                // The first argument, 1 or 2, is passed through unchanged to the helper; the link
                // is SHARE_URL followed by the work code, and the image is FILE_HOST followed by
                // the cover path.
                wechatHelper.share(1, AppConfig2.SHARE_URL + workInfo.getCode(), AppConfig2.FILE_HOST + workInfo.getCover(), workInfo.getTitle(), workInfo.getDescription());
                dismissAllowingStateLoss();
                break;
            case R.id.ll_weixin_friend:
                initWeChatHelper();
                wechatHelper.share(2, AppConfig2.SHARE_URL + workInfo.getCode(), AppConfig2.FILE_HOST + workInfo.getCover(), workInfo.getTitle(), workInfo.getDescription());
                dismissAllowingStateLoss();
                break;
            case R.id.ll_qq:
                initQqHelper();
                qqHelper.share(1, AppConfig2.SHARE_URL + workInfo.getCode(), AppConfig2.FILE_HOST + workInfo.getCover(), workInfo.getTitle(), workInfo.getDescription());
                dismissAllowingStateLoss();
                break;
            case R.id.ll_qq_friend:
                initQqHelper();
                qqHelper.share(2, AppConfig2.SHARE_URL + workInfo.getCode(), AppConfig2.FILE_HOST + workInfo.getCover(), workInfo.getTitle(), workInfo.getDescription());
                dismissAllowingStateLoss();
                break;
            case R.id.ll_copy_url:
                // Only the link goes to the clipboard, not the title or description; a toast then
                // confirms the copy.
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(AppConfig2.SHARE_URL + workInfo.getCode());
                ToastUtils.showToast(R.string.copy_link_success);
                dismissAllowingStateLoss();
                break;
            case R.id.ll_more:
                // A plain-text ACTION_SEND carries the title as subject and the link as body to
                // whichever app handles it.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, workInfo.getTitle()); // 分享标题
                // The body is "\r\n" followed by the link, so the URL begins on a new line.
                String shareUrl = "\r\n" + AppConfig2.SHARE_URL + workInfo.getCode();
                intent.putExtra(Intent.EXTRA_TEXT, shareUrl); // 分享内容
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dismissAllowingStateLoss();
                break;
            // Preview, copy and delete do not dismiss here, so the dialog stays open after these
            // taps.
            case R.id.ll_preview:
                preview();
                break;
            case R.id.ll_edit:
                editWork();
                break;
            case R.id.ll_setting:
                dismissAllowingStateLoss();
                break;
            case R.id.ll_copy:
                copyWork();
                break;
            case R.id.ll_delete:
                deleteWork();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, once the dialog's window exists; a touch outside
        // the sheet cancels it.
        getDialog().setCanceledOnTouchOutside(true); // 设置点击屏幕关闭背景也隐藏
        getDialog().getWindow().setWindowAnimations(R.style.animate_dialog); // 设置窗口弹出动画
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes(); // 设置窗口显示位置为底部显示
        params.gravity = Gravity.BOTTOM;
        // -1 and -2 are LayoutParams MATCH_PARENT and WRAP_CONTENT: the sheet spans the screen
        // width, fits its content's height and sits at the bottom.
        params.width = -1;
        params.height = -2;
        win.setAttributes(params);
    }

    @Override
    protected void preLoad() {
        Bundle bundle = getArguments();
        // Requires arguments holding a serializable "work_info"; if the fragment has no arguments,
        // bundle is null and this line throws.
        workInfo = (FindWorks.MapBean.HotListBean) bundle.getSerializable("work_info");
        hideOperation = true;
    }

    @Override
    protected void setListener() {
        tvCancel.setOnClickListener(this);
        llWeiXin.setOnClickListener(this);
        llWeiXinFriend.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llQqFriend.setOnClickListener(this);
        llCopyUrl.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llPreview.setOnClickListener(this);
        llEdit.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        llCopy.setOnClickListener(this);
        llDelete.setOnClickListener(this);
    }
}
