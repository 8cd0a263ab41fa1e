/*
 * Shows the settings and share targets for one LongPage, which is read from the launching intent
 * in preLoad; initData and every handler after that dereference it. Each switch listener writes
 * its new value straight into longPage and sets dirty. Leaving the screen runs saveAndExit, which
 * either sends a trimmed JSON copy of the page to SharePresenter or, when nothing changed, closes
 * at once. The presenter answers through showResult or showError, and both dismiss the loading
 * dialog. Share actions build the link as shareUrlPrefix plus the page code and are refused while
 * the page is private (openStatus 2).
 */
package com.cytevia.personal.ui.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.DataChangedEvent;
import com.cytevia.personal.QqShareHelper;
import com.cytevia.personal.R;
import com.cytevia.personal.WeChatShareHelper;
import com.cytevia.personal.WeiboShareHelper;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.ui.audio.AudioActivity;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.ui.preview.theme.ChooseThemeDialogFragment;
import com.cytevia.personal.utils.FormatUtils;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;

/**
 * 保存和分享
 */
public class ShareActivity extends BaseActivity implements ShareView, TextWatcher, View.OnClickListener, ChooseThemeDialogFragment.ThemeDialogListener {
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.ll_wx_applet)
    LinearLayout llWeixinApplet;
    @BindView(R.id.ll_weixin_friend)
    LinearLayout llWeixinFriend;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.ll_qq_friend)
    LinearLayout llQqFriend;
    @BindView(R.id.ll_sina)
    LinearLayout llSina;
    @BindView(R.id.ll_copy_url)
    LinearLayout llCopyUrl;
    @BindView(R.id.ll_more)
    LinearLayout llMore;

    @BindView(R.id.tv_go_main)
    TextView tvGoMain;
    @BindView(R.id.ll_qr_code)
    LinearLayout llQrCode;

    @BindView(R.id.tv_privacy_status)
    TextView tvPrivacyStatus;
    @BindView(R.id.tv_privacy_desc)
    TextView tvPrivacyDesc;
    @BindView(R.id.switch_privacy)
    Switch switchPrivacy;

    @BindView(R.id.tv_recommend_status)
    TextView tvRecommendStatus;
    @BindView(R.id.switch_recommend)
    Switch switchRecommend;
    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;

    @BindView(R.id.rl_show_at_column)
    RelativeLayout rlShowAtColumn;
    @BindView(R.id.switch_show_at_column)
    Switch switchShowAtColumn;
    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.switch_allow_comment)
    Switch switchAllowComment;
    @BindView(R.id.tv_comment_status)
    TextView tvCommentStatus;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;

    @BindView(R.id.ll_settings)
    LinearLayout llSettings;

    private Uri shareUri = Uri.parse(StoragePaths.TEMP_JPEG);
    /**
     * The page being edited. Listeners, share actions and saveAndExit all dereference it, so the
     * "page_info" extra must be present.
     */
    private LongPage longPage;
    private QqShareHelper qqHelper;
    private WeChatShareHelper weixinHelper;
    private WeiboShareHelper sinaHelper;
    private boolean fromPreview; // 是否从预览进入
    private boolean fromEdit;//是否从编辑进入
    /**
     * Filled in initData. Every share, copy and QR link is this prefix with longPage.getCode()
     * appended.
     */
    private String shareUrlPrefix;
    /**
     * Set by the switches, text edits, a theme pick, a music result and request 1303. It decides
     * whether saveAndExit calls the server or just leaves.
     */
    private boolean dirty; // 是否编辑过
    /**
     * Snapshot of the recommend status at launch. The switch edits longPage's value instead, so
     * the listener and saveAndExit can compare the two.
     */
    private int recommendStatus; // 初始推荐状态
    private int defaultOpenStatus = 1;//默认公开状态

    @Override
    protected int getRootView() {
        return R.layout.activity_share;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createSharePresenter();
    }

    /**
     * Separate factory so a subclass can supply its own SharePresenter. saveAndExit casts
     * mPresenter back to this type.
     */
    protected SharePresenter createSharePresenter() {
        return new SharePresenter();
    }

    @Override
    protected void preLoad() {
        longPage = (LongPage) getIntent().getSerializableExtra("page_info");
        // The status is a boxed Integer. When it is null, the field keeps 0, the "not requested"
        // value.
        if (longPage != null && longPage.getRecommendStatus() != null) {
            recommendStatus = longPage.getRecommendStatus();
        }
        fromEdit = getIntent().getBooleanExtra("from_edit", false);
        fromPreview = getIntent().getBooleanExtra("from_preview", false);
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(this);
        llWeixin.setOnClickListener(this);
        llWeixinApplet.setOnClickListener(this);
        llWeixinFriend.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llQqFriend.setOnClickListener(this);
        llSina.setOnClickListener(this);
        llCopyUrl.setOnClickListener(this);
        llMore.setOnClickListener(this);
        tvGoMain.setOnClickListener(this);
        llQrCode.setOnClickListener(this);

        // Checked means public (1) and unchecked means private (2). updatePrivacyUi also hides the
        // llSettings block while the page is private.
        switchPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int openStatus = isChecked ? 1 : 2;
                updatePrivacyUi(openStatus);
                longPage.setOpenStatus(openStatus);
                dirty = true;
            }
        });

        // Inside this listener the local recommendStatus shadows the field, so
        // ShareActivity.this.recommendStatus is the launch snapshot, not the value being set.
        switchRecommend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 推荐状态 -1: 审核失败 0: 不申请推荐 1: 审核中 2: 审核成功
                int recommendStatus = 0;
                // The new value depends on where the page started. A page already approved (2) or
                // under review (1) keeps that status when switched back on, rather than
                // reapplying. A rejected page (-1) may apply again like one never requested (0).
                if (ShareActivity.this.recommendStatus == 2) {
                    recommendStatus = isChecked ? 2 : 0;
                    tvRecommendStatus.setText(isChecked ? "申请通过" : "申请取消");
                } else if (ShareActivity.this.recommendStatus == 1) {
                    recommendStatus = isChecked ? 1 : 0;
                    tvRecommendStatus.setText(isChecked ? "申请正在处理中" : "申请取消");
                } else if (ShareActivity.this.recommendStatus == 0 || ShareActivity.this.recommendStatus == -1) {
                    // From "not requested" or "rejected", switching on means applying (1). A theme must be
                    // picked first, so the dialog opens. Its onSave stores the theme and its
                    // onCancel turns the switch back off.
                    recommendStatus = isChecked ? 1 : 0;
                    if (isChecked) {
                        ChooseThemeDialogFragment dialog = new ChooseThemeDialogFragment();
                        dialog.setSelectedThemeValue(longPage.getDictValue());
                        dialog.setThemeListener(ShareActivity.this);
                        VdsAgent.showDialogFragment(dialog, getSupportFragmentManager(), ChooseThemeDialogFragment.TAG);
                    }
                }
                // Only longPage changes here. The launch snapshot stays as it was so saveAndExit
                // can tell whether the status really moved.
                longPage.setRecommendStatus(recommendStatus);
                dirty = true;
            }
        });

        // 1 shows the page in the column and 2 hides it.
        switchShowAtColumn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                longPage.setShowStatus(isChecked ? 1 : 2);
                dirty = true;
            }
        });

        // 1 allows comments and 2 forbids them, matching updateCommentUi's reading.
        switchAllowComment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvCommentStatus.setText(isChecked ? "其他人可以评论此作品" : "其他人不可以评论此作品");
                longPage.setCommentStatus(isChecked ? 1 : 2);
                dirty = true;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The prefix is looked up for the current user id.
        shareUrlPrefix = LoginHelper.getStaticConfig(UserSession.getUserId());

        // The go-to-main button appears only when the screen was opened from preview.
        tvGoMain.setVisibility(fromPreview ? View.VISIBLE : View.GONE);

        // When opened from edit, the cancel icon is hidden and onBackPressed does nothing either.
        ivCancel.setVisibility(fromEdit ? View.GONE : View.VISIBLE);

        // An openStatus of 0 or below is shown as public. For example, 0 becomes 1, so the switch
        // is on and the settings are visible.
        updatePrivacyUi(longPage.getOpenStatus() > 0 ? longPage.getOpenStatus() : 1);
        updateRecommendUi(longPage.getRecommendStatus() != null ? longPage.getRecommendStatus() : 0);
        // A missing show status counts as shown.
        switchShowAtColumn.setChecked(longPage.getShowStatus() == null || longPage.getShowStatus() == 1);
        updateCommentUi(longPage.getCommentStatus());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to VdsAgent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_cancel:
                onBackPressed();
                break;
            case R.id.ll_weixin:
                // Only the three WeChat targets check the network first and return early with a
                // toast.
                if (!NetworkUtils.isNetworkAvailable()) {
                    UiUtils.postShortToast(R.string.network_unavailable);
                    return;
                }
                if (canShare()) {
                    // Helpers are created lazily, once, and reused for later clicks.
                    ensureWeixinHelper();
                    // ll_weixin passes 1 and ll_weixin_friend passes 2 as the first argument. The
                    // helper decides what each value means.
                    weixinHelper.shareWebpage(1, shareUrlPrefix + longPage.getCode(),
                            getShareImageUrl(), longPage.getTitle(), longPage.getDescription());
                }
                break;
            case R.id.ll_wx_applet:
                if (!NetworkUtils.isNetworkAvailable()) {
                    UiUtils.postShortToast(R.string.network_unavailable);
                    return;
                }
                if (canShare()) {
                    ensureWeixinHelper();
                    weixinHelper.shareMiniProgram(shareUrlPrefix + longPage.getCode(),
                            getShareImageUrl(), longPage.getTitle(), longPage.getDescription());
                }
                break;
            case R.id.ll_weixin_friend:
                if (!NetworkUtils.isNetworkAvailable()) {
                    UiUtils.postShortToast(R.string.network_unavailable);
                    return;
                }
                if (canShare()) {
                    ensureWeixinHelper();

                    weixinHelper.shareWebpage(2, shareUrlPrefix + longPage.getCode(),
                            getShareImageUrl(), longPage.getTitle(), longPage.getDescription());

                }
                break;
            case R.id.ll_qq:
                if (canShare()) {
                    ensureQqHelper();

                    // Like WeChat, the QQ entries differ only in the first argument: 1 for ll_qq
                    // and 2 for ll_qq_friend.
                    qqHelper.share(1, shareUrlPrefix + longPage.getCode(),
                            getShareImageUrl(), longPage.getTitle(), longPage.getDescription());
                }
                break;
            case R.id.ll_qq_friend:
                if (canShare()) {
                    ensureQqHelper();
                    qqHelper.share(2, shareUrlPrefix + longPage.getCode(),
                            getShareImageUrl(), longPage.getTitle(), longPage.getDescription());
                }
                break;
            case R.id.ll_sina:
                if (canShare()) {
                    ensureSinaHelper();
                    sinaHelper.shareToWeibo(longPage.getTitle(), longPage.getDescription(),
                            shareUrlPrefix + longPage.getCode(), getShareImageUrl());
                }
                break;
            case R.id.ll_copy_url:
                if (canShare()) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the same link the share targets use, as plain text.
                    clipboardManager.setText(shareUrlPrefix + longPage.getCode());
                    UiUtils.postShortToast(R.string.copy_link_success);
                }
                break;
            case R.id.ll_more:
                if (canShare()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, longPage.getTitle());
                    intent.putExtra(Intent.EXTRA_TEXT, shareUrlPrefix + longPage.getCode());
                    // NEW_TASK lets the system chooser start the receiving app in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.ll_music:
                openMusicPicker();
                break;
            case R.id.tv_go_main:
                // Saves first if needed, then goes to the page list in MainActivity instead of
                // just finishing.
                saveAndExit(true);
                break;
            case R.id.ll_qr_code:
                QrCodeDialogFragment qrCodeDialogFragment = new QrCodeDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("page_title", longPage.getTitle());
                // The author line is added only when user info exists, so the dialog may get no
                // "page_user" argument.
                if (longPage.getUserInfo() != null) {
                    bundle.putString("page_user", longPage.getUserInfo().getAuthorName());
                }
                bundle.putString("page_url", shareUrlPrefix + longPage.getCode());
                qrCodeDialogFragment.setArguments(bundle);
                VdsAgent.showDialogFragment(qrCodeDialogFragment, getSupportFragmentManager(), QrCodeDialogFragment.TAG);
                break;
        }

    }

    private String getShareImageUrl() {
        // Prefers scover over cover and prefixes the resource host. For example, if scover is null
        // and cover is "a.jpg", the result is RESOURCE_HOST + "a.jpg".
        return ServerUrls.RESOURCE_HOST + (longPage.getScover() != null ? longPage.getScover() : longPage.getCover());
    }

    private void updatePrivacyUi(int openStatus) {
        // Any status other than 1 is displayed as private.
        tvPrivacyStatus.setText(openStatus == 1 ? "公开" : "私密");
        tvPrivacyDesc.setText(openStatus == 1 ? "其他人可见" : "仅自己可见");
        switchPrivacy.setChecked(openStatus == 1);
        llSettings.setVisibility(openStatus == 1 ? View.VISIBLE : View.GONE);
    }

    private void updateRecommendUi(int recommendStatus) {
        // Hours elapsed since the last recommendation request, which drives the 24-hour cooldown
        // below.
        int days = FormatUtils.getHoursSince(longPage.getApplyTime());
        // 推荐状态 -1: 审核失败 0: 不申请推荐 1: 审核中 2: 审核成功
        switch (recommendStatus) {
            case 2:
                tvRecommendStatus.setText("审核通过");
                switchRecommend.setChecked(true);
                switchRecommend.setClickable(true);
                break;
            case 1:
                tvRecommendStatus.setText("正在审核中");
                switchRecommend.setChecked(true);
                switchRecommend.setClickable(true);
                break;
            // Not requested: the switch is off, and it becomes clickable only once 24 hours have
            // passed. At 5 hours the text asks the user to resubmit in 24 - 5 = 19 hours.
            case 0:
                switchRecommend.setChecked(false);

                if (days >= 24) {
                    switchRecommend.setClickable(true);
                    tvRecommendStatus.setText("申请会在1-2个工作日内处理");
                } else {
                    tvRecommendStatus.setText("24小时内不能重复申请，请" + (24 - days) + "小时后重新提交");
                    switchRecommend.setClickable(false);
                }
                break;
            // Rejected: the same 24-hour cooldown applies before the switch can be used again. Any
            // status outside -1 to 2 matches no case and leaves the views untouched.
            case -1:
                switchRecommend.setChecked(false);
                if (days >= 24) {
                    tvRecommendStatus.setText("审核失败, 请修改后重新提交");
                    switchRecommend.setClickable(true);
                } else {
                    tvRecommendStatus.setText("审核失败，请" + (24 - days) + "小时后重新提交");
                    switchRecommend.setClickable(false);
                }
                break;
        }
    }

    private void updateCommentUi(Integer commentStatus) {
        // A null or 1 comment status means comments are allowed.
        tvCommentStatus.setText(commentStatus == null || commentStatus == 1 ? "其他人可以评论此作品" : "其他人不可以评论此作品");
        switchAllowComment.setChecked(commentStatus == null || commentStatus == 1);
    }

    private boolean canShare() {
        // A private page is blocked with a toast. Every other openStatus value is allowed to
        // share.
        if (longPage.getOpenStatus() == 2) {
            UiUtils.postShortToast("私密作品不能分享哦");
            return false;
        }
        return true;
    }

    private void openMusicPicker() {
        Intent intent = new Intent(this, AudioActivity.class);
        // Preselects the current music in the picker, or passes nulls when the page has none.
        intent.putExtra("selected_music_url", longPage.getAudio() != null ? longPage.getAudio().getUrl() : null);
        intent.putExtra("selected_music_name", longPage.getAudio() != null ? longPage.getAudio().getName() : null);
        startActivityForResult(intent, 116);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ share answer comes back through this activity and is handed to the helper.
        if (qqHelper != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqHelper);
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1301) {
                data.getStringExtra("pic_url");
            }
            if (requestCode == 1303) {
                // Marks the page dirty so leaving saves it.
                dirty = true;
            }
        }

        // The music choice is keyed on result code 116, not the request code, and data must be
        // non-null here.
        if (resultCode == 116) {
            String musicUrl = data.getStringExtra("musicPath");
            String musicName = data.getStringExtra("musicName");
            // Drops the last extension only. For example, "a.b.mp3" becomes "a.b", and a name
            // without a dot stays unchanged.
            if (musicName.contains(".")) {
                musicName = musicName.substring(0, musicName.lastIndexOf("."));
            }
            // Creates the Audio holder the first time, so the setters below always have an object.
            if (longPage.getAudio() == null) {
                LongPage.Audio audio = new LongPage.Audio();
                longPage.setAudio(audio);
            }
            longPage.getAudio().setUrl(musicUrl);
            longPage.getAudio().setName(musicName);
            dirty = true;
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from edit, back is ignored and the screen stays open.
        if (!fromEdit) {
            saveAndExit(false);
        }
    }

    private void saveAndExit(boolean needGoMain) {
        if (dirty) {
            // Copies only the editable fields into a fresh LongPage, so the JSON sent to the
            // server carries just these values.
            LongPage page = new LongPage();
            page.setId(longPage.getId());
            page.setTitle(longPage.getTitle());
            page.setDescription(longPage.getDescription());
            page.setCover(longPage.getCover());
            page.setScover(longPage.getScover());
            page.setAudio(longPage.getAudio());
            page.setShowStatus(longPage.getShowStatus());
            page.setCommentStatus(longPage.getCommentStatus());
            page.setDictValue(longPage.getDictValue());
            // The recommend status goes on the copy only when it differs from the launch snapshot.
            // For example, a page launched at 2 that is switched off and on again ends at 2 and is
            // not resent.
            if (longPage.getRecommendStatus() != null && recommendStatus != longPage.getRecommendStatus()) {
                page.setRecommendStatus(longPage.getRecommendStatus());
            }
            page.setOpenStatus(longPage.getOpenStatus());
            // The loading dialog is dismissed later by showResult or showError.
            showLoading("正在保存设置...");
            ((SharePresenter) mPresenter).saveSetting(JsonUtils.toJson(page), needGoMain);
        } else {
            if (needGoMain) {
                goToPageList();
            } else {
                finish();
            }
            // The event is posted even without a save, so listeners refresh either way.
            EventBus.getDefault().post(new DataChangedEvent());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text edit counts as a change to save.
        dirty = true;
    }

    @Override
    public void showResult(boolean dummy) {
        dismissLoading();
        if (!dummy) {
            finish();
        } else {
            goToPageList();
        }
        EventBus.getDefault().post(new DataChangedEvent());
    }

    private void goToPageList() {
        Intent intent = new Intent(this, MainActivity.class);
        // The extra asks MainActivity to show the page list. This activity then finishes so it is
        // not left on the back stack.
        intent.putExtra("to_page_list", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void showError() {
        dismissLoading();
        UiUtils.postShortToast(R.string.save_fail);
    }

    private void ensureWeixinHelper() {
        if (weixinHelper == null) {
            weixinHelper = new WeChatShareHelper(this);
        }
    }

    private void ensureQqHelper() {
        // A non-null qqHelper is also what enables forwarding QQ results in onActivityResult.
        if (qqHelper == null) {
            qqHelper = new QqShareHelper(this);
        }
    }

    private void ensureSinaHelper() {
        if (sinaHelper == null) {
            sinaHelper = new WeiboShareHelper(this);
        }
    }

    @Override
    public void onSave(String value) {
        longPage.setDictValue(value);
        dirty = true;
    }

    @Override
    public void onCancel() {
        switchRecommend.setChecked(false);
    }
}
