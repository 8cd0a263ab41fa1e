/*
 * Bottom-sheet dialog that shares one item through WeChat, QQ, Weibo, the clipboard, the system
 * share sheet or a QR-code dialog. preLoad reads a work, a push message or a banner from the
 * arguments, initData picks the shareCode prefix, and setListener routes all ten buttons to
 * onClick. onClick takes link, cover, title and description from the first non-null source, in the
 * order work, push message, banner, calls the matching helper, then dismisses the sheet. Share
 * helpers are created on first use and kept in fields.
 */
package com.cytevia.personal.ui.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.QqShareHelper;
import com.cytevia.personal.WeChatShareHelper;
import com.cytevia.personal.WeiboShareHelper;
import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Banner;
import com.cytevia.personal.model.domain.PushMsg;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ShareDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Tag
     */
    public static final String TAG = ShareDialogFragment.class.getSimpleName();

    /**
     * 微信分享
     */
    @BindView(R.id.ll_weixin)
    TextView llWeiXin;
    /**
     * 微信朋友圈分享
     */
    @BindView(R.id.ll_weixin_friend)
    TextView llWeiXinFriend;
    /**
     * 微信小程序分享
     */
    @BindView(R.id.ll_wx_applet)
    TextView llWeiXinApplet;
    /**
     * QQ
     */
    @BindView(R.id.ll_qq)
    TextView llQq;
    /**
     * QQ朋友
     */
    @BindView(R.id.ll_qq_friend)
    TextView llQqFriend;
    /**
     * 新浪微博
     */
    @BindView(R.id.ll_sina)
    TextView llSina;
    /**
     * 复制链接
     */
    @BindView(R.id.ll_copy_url)
    TextView llCopyUrl;
    /**
     * 更多
     */
    @BindView(R.id.ll_more)
    TextView llMore;
    /**
     * 取消
     */
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * 二维码
     */
    @BindView(R.id.ll_qr_code)
    TextView llQrCode;

    /**
     * Share helpers, built by the init methods on first use and reused for later clicks while this
     * fragment lives.
     */
    private WeChatShareHelper weiXinShare;
    private QqShareHelper qqShare;
    private WeiboShareHelper sinaShare;
    /**
     * At most one of these three sources is used per click. When several are set, workInfo wins
     * over pushMsg, which wins over banner.
     */
    private WorksInfo workInfo;
    private Banner.Properities banner;
    /**
     * Prefix joined with a work code, or with a relative banner URL, to form the shared link. Set
     * in initData.
     */
    private String shareCode;
    private PushMsg pushMsg;

    @Override
    protected void preLoad() {
        // A missing key leaves its field null. getArguments() itself must not be null, so the
        // fragment has to be created with a Bundle.
        workInfo = (WorksInfo) getArguments().getSerializable("work_info");
        pushMsg = (PushMsg) getArguments().getSerializable("push_msg");
        banner = (Banner.Properities) getArguments().getSerializable("banner");
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_share;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; this fragment calls the share helpers directly.
        return null;
    }

    @Override
    protected void setListener() {
        // All ten buttons share one handler, and onClick tells them apart by view id.
        tvCancel.setOnClickListener(this);
        llWeiXin.setOnClickListener(this);
        llWeiXinFriend.setOnClickListener(this);
        llWeiXinApplet.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llQqFriend.setOnClickListener(this);
        llSina.setOnClickListener(this);
        llCopyUrl.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llQrCode.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // For a work whose author is known, the prefix comes from LoginHelper.getStaticConfig for
        // that author's id. Otherwise, including for push messages and banners, it falls back to
        // ServerUrls.zjxHost.
        if (workInfo != null && workInfo.getUserInfo() != null) {
            shareCode = LoginHelper.getStaticConfig(workInfo.getUserInfo().getId());
        } else {
            shareCode = ServerUrls.zjxHost;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets a tap outside the sheet cancel it.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(R.style.animate_dialog);// 添加动画
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Pins the window to the bottom edge at full width and content height, so the dialog shows
        // as a bottom sheet.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The changed attributes are applied only once they are written back to the window.
        window.setAttributes(params);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // When CommonUtils.isFastClick returns true the tap is ignored entirely, and the sheet
        // stays open.
        if (!CommonUtils.isFastClick()) {
            String bannerCover = null;
            String bannerUrl = null;
            // Banner paths may be relative. A cover not starting with "http" (a test that also
            // matches "https") gets ServerUrls.resourceHost in front, and a link gets shareCode.
            // For example, cover "img/b.jpg" becomes resourceHost + "img/b.jpg", while a value
            // already starting with "http" is kept as is.
            if (banner != null) {
                bannerCover = banner.getCover();
                bannerUrl = banner.getUrl();
                if (bannerCover != null && !bannerCover.startsWith("http")) {
                    bannerCover = ServerUrls.resourceHost + bannerCover;
                }
                if (bannerUrl != null && !bannerUrl.startsWith("http")) {
                    bannerUrl = shareCode + bannerUrl;
                }
            }
            switch (view.getId()) {
                // 微信
                case R.id.ll_weixin:
                    // 1 is passed here and 2 for the moments button. The work link is shareCode
                    // plus the work code. A push message's URL and cover are used as given,
                    // without a prefix.
                    initWeiXinShare();
                    if (workInfo != null) {
                        weiXinShare.shareWebpage(1, shareCode + workInfo.getCode(), buildCoverUrl(), workInfo.getTitle(), workInfo.getDescription());
                    } else if (pushMsg != null) {
                        weiXinShare.shareWebpage(1, pushMsg.getUrl(), pushMsg.getCover(), pushMsg.getTitle(), pushMsg.getDes());
                    } else if (banner != null) {
                        weiXinShare.shareWebpage(1, bannerUrl, bannerCover, banner.getTitle(), banner.getDes());
                    }
                    // Dismisses even when no source was set, in which case nothing was shared. The
                    // state-loss variant avoids the exception a plain dismiss throws once the
                    // activity has saved its state.
                    dismissAllowingStateLoss();
                    break;
                // 微信朋友圈
                case R.id.ll_weixin_friend:
                    initWeiXinShare();
                    if (workInfo != null) {
                        weiXinShare.shareWebpage(2, shareCode + workInfo.getCode(), buildCoverUrl(), workInfo.getTitle(), workInfo.getDescription());
                    } else if (pushMsg != null) {
                        weiXinShare.shareWebpage(2, pushMsg.getUrl(), pushMsg.getCover(), pushMsg.getTitle(), pushMsg.getDes());
                    } else if (banner != null) {
                        weiXinShare.shareWebpage(2, bannerUrl, bannerCover, banner.getTitle(), banner.getDes());
                    }
                    dismissAllowingStateLoss();
                    break;
                // 小程序
                case R.id.ll_wx_applet:
                    initWeiXinShare();
                    if (workInfo != null) {
                        // The mini-program share takes the same link, cover, title and description
                        // as the webpage share, but no target number.
                        weiXinShare.shareMiniProgram(shareCode + workInfo.getCode(), buildCoverUrl(), workInfo.getTitle(), workInfo.getDescription());
                    } else if (pushMsg != null) {
                        weiXinShare.shareMiniProgram(pushMsg.getUrl(), pushMsg.getCover(), pushMsg.getTitle(), pushMsg.getDes());
                    } else if (banner != null) {
                        weiXinShare.shareMiniProgram(bannerUrl, bannerCover, banner.getTitle(), banner.getDes());
                    }
                    dismissAllowingStateLoss();
                    break;
                // QQ
                case R.id.ll_qq:
                    initQqShare();
                    if (workInfo != null) {
                        // Same source order as WeChat. 1 is passed for the QQ button and 2 for the
                        // QQ friend button.
                        qqShare.share(1, shareCode + workInfo.getCode(), buildCoverUrl(), workInfo.getTitle(), workInfo.getDescription());
                    } else if (pushMsg != null) {
                        qqShare.share(1, pushMsg.getUrl(), pushMsg.getCover(), pushMsg.getTitle(), pushMsg.getDes());
                    } else if (banner != null) {
                        qqShare.share(1, bannerUrl, bannerCover, banner.getTitle(), banner.getDes());
                    }
                    dismissAllowingStateLoss();
                    break;
                // QQ好友
                case R.id.ll_qq_friend:
                    initQqShare();
                    if (workInfo != null) {
                        qqShare.share(2, shareCode + workInfo.getCode(), buildCoverUrl(), workInfo.getTitle(), workInfo.getDescription());
                    } else if (pushMsg != null) {
                        qqShare.share(2, pushMsg.getUrl(), pushMsg.getCover(), pushMsg.getTitle(), pushMsg.getDes());
                    } else if (banner != null) {
                        qqShare.share(2, bannerUrl, bannerCover, banner.getTitle(), banner.getDes());
                    }
                    dismissAllowingStateLoss();
                    break;
                // 新浪微博
                case R.id.ll_sina:
                    initSinaShare();
                    if (workInfo != null) {
                        // Unlike the other helpers, the Weibo helper takes title and description
                        // first, then link and cover.
                        sinaShare.shareToWeibo(workInfo.getTitle(), workInfo.getDescription(), shareCode + workInfo.getCode(), buildCoverUrl());
                    } else if (pushMsg != null) {
                        sinaShare.shareToWeibo(pushMsg.getTitle(), pushMsg.getDes(), pushMsg.getUrl(), pushMsg.getCover());
                    } else if (banner != null) {
                        sinaShare.shareToWeibo(banner.getTitle(), banner.getDes(), bannerUrl, bannerCover);
                    }
                    dismissAllowingStateLoss();
                    break;
                // 复制链接
                case R.id.ll_copy_url:
                    // Copies only the link. The success toast is shown even when no source was set
                    // and nothing was copied.
                    ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (workInfo != null) {
                        cmb.setText(shareCode + workInfo.getCode());
                    } else if (pushMsg != null) {
                        cmb.setText(pushMsg.getUrl());
                    } else if (banner != null) {
                        cmb.setText(bannerUrl);
                    }
                    UiUtils.postShortToast(R.string.copy_link_success);
                    dismissAllowingStateLoss();
                    break;
                // 更多
                case R.id.ll_more:
                    // Offers the link as plain text to any app that accepts ACTION_SEND, with the
                    // title as the subject.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    if (workInfo != null) {
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, workInfo.getTitle());
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareCode + workInfo.getCode());
                    } else if (pushMsg != null) {
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, pushMsg.getTitle());
                        shareIntent.putExtra(Intent.EXTRA_TEXT, pushMsg.getUrl());
                    } else if (banner != null) {
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, banner.getTitle());
                        shareIntent.putExtra(Intent.EXTRA_TEXT, bannerUrl);
                    }
                    // FLAG_ACTIVITY_NEW_TASK lets the receiving app's activity start in a task of
                    // its own.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareIntent);
                    dismissAllowingStateLoss();
                    break;
                // 二维码
                case R.id.ll_qr_code:
                    // The QR dialog is added to the activity's fragment manager, not this
                    // fragment's, so dismissing this sheet right afterwards does not remove it.
                    showQrCodeDialog();
                    dismissAllowingStateLoss();
                    break;
                // 取消
                case R.id.tv_cancel:
                    dismissAllowingStateLoss();
                    break;
                // Unknown ids fall through here and leave the sheet open.
                default:
                    break;
            }
        }
    }

    /**
     * 二维码
     */
    private void showQrCodeDialog() {
        // Collects title, author and link from the first non-null source. The author is known only
        // for works, and any value may stay null and is passed on as null.
        String title = null;
        String user = null;
        String url = null;
        if (workInfo != null) {
            title = workInfo.getTitle();
            user = workInfo.getUserInfo() != null ? workInfo.getUserInfo().getAuthorName() : null;
            url = shareCode + workInfo.getCode();
        } else if (pushMsg != null) {
            title = pushMsg.getTitle();
            url = pushMsg.getUrl();
        } else if (banner != null) {
            title = banner.getTitle();
            // Banner links get the same relative-path prefixing as in onClick. The banner cover is
            // not used for the QR code.
            url = banner.getUrl();
            if (url != null && !url.startsWith("http")) {
                url = shareCode + url;
            }
        }
        QrCodeDialogFragment fragment = new QrCodeDialogFragment();
        Bundle args = new Bundle();
        // The values travel under the keys page_title, page_user and page_url; null values are
        // stored as null.
        args.putString("page_title", title);
        args.putString("page_user", user);
        args.putString("page_url", url);
        fragment.setArguments(args);
        FragmentManager fm = mActivity.getSupportFragmentManager();
        String tag = QrCodeDialogFragment.TAG;
        // A DialogFragment is shown through VdsAgent.showDialogFragment with the same manager and
        // tag. Any other type calls show directly.
        if (!(fragment instanceof DialogFragment)) {
            fragment.show(fm, tag);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) fragment, fm, tag);
        }
    }

    /**
     * 构建cover，scover为null时使用cover
     */
    private String buildCoverUrl() {
        // Called only from branches where workInfo is non-null. scover is used when set, and cover
        // only when scover is null. Either is a path appended to ServerUrls.resourceHost, so
        // scover "s/1.jpg" gives resourceHost + "s/1.jpg".
        String coverUrl = ServerUrls.resourceHost;
        if (workInfo.getScover() != null) {
            coverUrl += workInfo.getScover();
        } else {
            coverUrl += workInfo.getCover();
        }
        return coverUrl;
    }

    /**
     * QQ分享
     */
    private void initQqShare() {
        // Built on first use with the host activity and kept for later QQ clicks on this fragment.
        if (qqShare == null) {
            qqShare = new QqShareHelper(mActivity);
        }
    }

    /**
     * 微信分享
     */
    private void initWeiXinShare() {
        // Built on first use and shared by the chat, moments and mini-program buttons.
        if (weiXinShare == null) {
            weiXinShare = new WeChatShareHelper(mActivity);
        }
    }

    /**
     * 新浪微博分享
     */
    private void initSinaShare() {
        // Built on first use and kept for later Weibo clicks.
        if (sinaShare == null) {
            sinaShare = new WeiboShareHelper(mActivity);
        }
    }
}
