/*
 * Shows one work in a WebView above a bottom bar with comment, collect and upvote counts and share
 * buttons. newInstance stores the code. initData sets up the WebView and its JavaScript bridge and
 * asks the presenter to load the detail. onWorksInfoLoaded stores the result and showWorksInfo
 * fills the labels and loads the page. Collect, upvote and comment taps go to the presenter. Their
 * success callbacks change the counters on the local worksInfo and redraw the labels instead of
 * reloading. The commentMode flag is shared between the click handler and the keyboard observer so
 * the comment editor opens and closes with the soft keyboard.
 */
package com.cytevia.personal.ui.action.info;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.common.JsInterface;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.FollowChangedEvent;
import com.cytevia.personal.ui.comment.CommentActivity;
import com.cytevia.personal.ui.share.ShareDialogFragment;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.KeyboardObserver;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.ObservableWebView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ActionInfoFragment extends BaseFragment implements AudioManager.OnAudioFocusChangeListener, View
        .OnClickListener, ActionInfoView {

    public static final String TAG = ActionInfoFragment.class.getSimpleName();

    @BindView(R.id.browse_root)
    LinearLayout rootView;

    @BindView(R.id.collect_num)
    TextView collectNumText;

    @BindView(R.id.upvote_num)
    TextView upvoteNumText;

    @BindView(R.id.comment_num)
    TextView commentNumText;

    @BindView(R.id.comment_layout)
    LinearLayout commentLayout;

    @BindView(R.id.operation_layout)
    LinearLayout operationLayout;

    @BindView(R.id.comment_num_layout)
    LinearLayout commentNumLayout;

    @BindView(R.id.collect_num_layout)
    LinearLayout collectNumLayout;

    @BindView(R.id.upvote_num_layout)
    LinearLayout upvoteNumLayout;

    @BindView(R.id.comment_send)
    TextView commentSendBtn;

    @BindView(R.id.comment_edit_layout)
    LinearLayout commentEditlayout;

    @BindView(R.id.edit_comment)
    EditText editComment;

    @BindView(R.id.comment_edit)
    TextView commentEdit;

    @BindView(R.id.share_btn_1)
    TextView shareBtn1;

    @BindView(R.id.share_layout_1)
    LinearLayout shareLayout1;

    @BindView(R.id.share_btn_2)
    TextView shareBtn2;

    @BindView(R.id.share_layout_2)
    LinearLayout shareLayout2;

    @BindView(R.id.shade_img)
    ImageView shadeImg;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    @BindView(R.id.browse_webview)
    ObservableWebView wvContent;

    /**
     * Null until onWorksInfoLoaded delivers it; the click paths for comment list, collect, upvote
     * and sending a comment read it directly.
     */
    private WorksInfo worksInfo;

    /**
     * Set by newInstance, and restored from the arguments in initData if the field is null.
     */
    private String code;

    /**
     * Built in initData, once the fragment has its activity.
     */
    private JsInterface jsInterface;

    /**
     * Holds the largest keyboard height reported so far; it only grows.
     */
    private int keyboardHeight;

    /**
     * True from tapping the comment hint until the keyboard closes or a comment is sent; while it
     * is false the keyboard observer leaves the layouts alone.
     */
    private boolean commentMode = false;

    /**
     * Makes onPageFinished schedule the audio only for the first page that finishes loading.
     */
    private boolean pageLoaded;

    @Override
    protected BasePresenter createPresenter() {
        // Click and callback code casts presenter to ActionInfoPresenter, so newPresenter must
        // return one.
        return newPresenter();
    }

    /**
     * The code is kept in arguments as well as on the field, so it survives when the system
     * recreates the fragment.
     */
    public static ActionInfoFragment newInstance(String code){
        ActionInfoFragment fragment = new ActionInfoFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
        fragment.code = code;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_action_info;
    }

    /**
     * This is the only place the presenter type is chosen.
     */
    protected ActionInfoPresenter newPresenter() {
        return new ActionInfoPresenter();
    }

    @Override
    protected void setListener() {
        // One onClick switch handles all of these views by id.
        shadeImg.setOnClickListener(this);
        commentSendBtn.setOnClickListener(this);
        editComment.setOnClickListener(this);
        commentEdit.setOnClickListener(this);
        commentNumText.setOnClickListener(this);
        shareBtn1.setOnClickListener(this);
        collectNumText.setOnClickListener(this);
        shareBtn2.setOnClickListener(this);
        upvoteNumText.setOnClickListener(this);

        // Send starts disabled. The watcher enables it for any non-empty text, including spaces
        // only; sendComment trims the text and submits nothing when it is blank.
        commentSendBtn.setEnabled(false);
        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(editComment.getText())) {
                    commentSendBtn.setEnabled(false);
                } else {
                    commentSendBtn.setEnabled(true);
                }
            }
        });
        // Shows the comment editor while the keyboard is up in comment mode, and restores the
        // operation bar and ends comment mode when it closes.
        KeyboardObserver.observeKeyboardChange(rootView, new KeyboardObserver.KeyboardListener() {

            @Override
            public void onKeyboardChanged(final int keyboardHeight, boolean isShow) {
                if (ActionInfoFragment.this.keyboardHeight < keyboardHeight) {
                    ActionInfoFragment.this.keyboardHeight = keyboardHeight;
                }
                // During the 500 ms delay after opening the editor, editComment is not focusable,
                // so keyboard changes in that window are ignored.
                if (editComment.isFocusable() && commentMode) {
                    if (isShow) {
                        commentLayout.setVisibility(View.VISIBLE);
                        operationLayout.setVisibility(View.GONE);
                        shadeImg.setVisibility(View.VISIBLE);
                        editComment.setCursorVisible(true);
                    } else {
                        commentLayout.setVisibility(View.GONE);
                        operationLayout.setVisibility(View.VISIBLE);
                        shadeImg.setVisibility(View.GONE);
                        commentMode = false;
                    }
                }
            }

        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.comment_num:
                openComment();
                break;
            case R.id.collect_num:
                if (LoginHelper.checkAndLogin(getChildFragmentManager())) {
                    collect();
                }
                break;
            case R.id.share_btn_1:
            case R.id.share_btn_2:
                showShareDialog();
                break;
            case R.id.comment_edit:
                // Opens the editor right away and waits 500 ms before focusing the field and
                // asking for the soft keyboard; the observer then keeps the layout in step with
                // the keyboard.
                commentMode = true;
                commentLayout.setVisibility(View.VISIBLE);
                operationLayout.setVisibility(View.GONE);
                shadeImg.setVisibility(View.VISIBLE);
                // Focus is blocked here and given back in the delayed block, which also sets
                // focusable-in-touch-mode and requests focus.
                editComment.setFocusable(false);
                editComment.postDelayed(() -> {
                    editComment.setFocusable(true);
                    editComment.setFocusableInTouchMode(true);
                    editComment.requestFocus();
                    InputMethodManager im = (InputMethodManager) editComment.getContext().getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    im.showSoftInput(editComment, 0);
                }, 500);
                break;
            case R.id.shade_img:
                // Tapping the shade toggles the soft keyboard. When it hides, the observer
                // restores the operation bar and leaves comment mode.
                InputMethodManager imm = (InputMethodManager) editComment.getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.comment_send:
                if (LoginHelper.checkAndLogin(getChildFragmentManager())) {
                    sendComment();
                }
                break;
            case R.id.upvote_num:
                if (LoginHelper.checkAndLogin(getChildFragmentManager())){
                    // Only an item that is not yet upvoted can be upvoted; this code has no path
                    // that removes an upvote.
                    if(worksInfo.getIsUpvote() == 0) ((ActionInfoPresenter) presenter).upvote(worksInfo.getId());
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // The WebView is configured and the bridge attached before any page loads. showWorksInfo
        // here only shows a toast when offline, since worksInfo is still null.
        initWebView();
        jsInterface = new JsInterface(activity);
        wvContent.addJavascriptInterface(jsInterface, "android");
        showWorksInfo();

        // After the system recreates the fragment the code field is null, so it is read back from
        // the arguments that newInstance saved.
        if (code == null && getArguments() != null) {
            code = getArguments().getString("code");
        }
        ((ActionInfoPresenter) presenter).loadDetail(code);
    }

    private void initWebView() {
        // 初始化
        wvContent.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content settings exist only from API 21, so older devices skip this call.
            wvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        wvContent.setWebViewClient(new ActionInfoWebViewClient());
        ActionInfoChromeClient chromeClient = new ActionInfoChromeClient();
        if (!(wvContent instanceof WebView)) {
            wvContent.setWebChromeClient(chromeClient);
        } else {
            VdsAgent.setWebChromeClient((WebView) wvContent, chromeClient);
        }

        wvContent.getSettings().setUseWideViewPort(false);
        wvContent.getSettings().setLoadWithOverviewMode(true);

        wvContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        String ua = wvContent.getSettings().getUserAgentString();
        // The app marker is appended to the default user agent rather than replacing it.
        wvContent.getSettings().setUserAgentString(ua + "; ZhiJianXiu Android");
        if (Build.VERSION.SDK_INT >= 19) {
        }
    }

    private void showWorksInfo() {
        // When offline, only a toast is shown and neither the labels nor the page are loaded. When
        // worksInfo is null, nothing is shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            UiUtils.postShortToast(R.string.network_unavailable);
        } else if (worksInfo != null) {
            // The bridge receives the works before the page load starts below.
            jsInterface.setWorks(worksInfo);

            llBottom.setVisibility(View.VISIBLE);

            commentNumText.setText("评论 " + CommonUtils.formatCount(worksInfo.getCommentNum()));
            collectNumText.setText("收藏 " + CommonUtils.formatCount(worksInfo.getCollectNum()));
            // A positive flag draws the label as selected. The same rule is used for upvote, where
            // an upvoted item also stops taking clicks.
            collectNumText.setSelected(worksInfo.getIsCollect() > 0);

            upvoteNumText.setText("点赞 " + CommonUtils.formatCount(worksInfo.getUpvote()));
            upvoteNumText.setSelected(worksInfo.getIsUpvote() > 0);
            upvoteNumText.setClickable(worksInfo.getIsUpvote() == 0);

            if (wvContent != null) {
                // The page URL is the configured host, then the work's code, then the
                // "?hideTopbar" query.
                wvContent.loadUrl(ServerUrls.zjxHost + worksInfo.getCode() + "?hideTopbar");
            }

            // A comment status of 2 hides the comment entry and count and shows the second share
            // layout instead of the first.
            if (worksInfo.getCommentStatus() == 2) {
                commentEditlayout.setVisibility(View.GONE);
                commentNumLayout.setVisibility(View.GONE);
                shareLayout1.setVisibility(View.GONE);
                shareLayout2.setVisibility(View.VISIBLE);
            } else {
                shareLayout1.setVisibility(View.VISIBLE);
                shareLayout2.setVisibility(View.GONE);
            }
        }
    }

    public void showShareDialog() {
        ShareDialogFragment share = new ShareDialogFragment();
        Bundle mBundle = new Bundle();
        // work_info is added only once worksInfo has loaded, so a share opened earlier gets only
        // the hide_control flag.
        mBundle.putBoolean("hide_control", true);
        if (worksInfo != null) mBundle.putSerializable("work_info", worksInfo);
        share.setArguments(mBundle);
        FragmentManager manager = getChildFragmentManager();
        if (!(share instanceof DialogFragment)) {
            share.show(manager, ShareDialogFragment.TAG);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) share, manager, ShareDialogFragment.TAG);
        }
    }

    public void openComment() {
        Intent intent = new Intent(activity, CommentActivity.class);
        // Passes the work id and whether the signed-in user owns it to the comment screen.
        intent.putExtra("fotoId", worksInfo.getId());
        intent.putExtra("myselfWork", isMyWork());
        startActivity(intent);
    }

    public boolean isMyWork() {
        // False when no user is signed in or the work has no user info; otherwise the session id
        // is compared with the author id using equals.
        return UserSession.getUserId() != null && worksInfo.getUserInfo() != null && UserSession.getUserId().equals
                (worksInfo.getUserInfo().getId());
    }

    private void collect() {
        // The loading indicator is dismissed in each of the four collect callbacks. The current
        // isCollect flag picks collect or cancel, so each tap toggles.
        showLoading();
        if (worksInfo.getIsCollect() > 0) {
            ((ActionInfoPresenter) presenter).cancelCollect(worksInfo.getId());
        } else {
            ((ActionInfoPresenter) presenter).collect(worksInfo.getId());
        }
    }

    public void sendComment() {
        // The editor closes and the keyboard toggles before the text is checked, so sending blank
        // text still leaves comment mode.
        commentLayout.setVisibility(View.GONE);
        operationLayout.setVisibility(View.VISIBLE);
        shadeImg.setVisibility(View.GONE);
        commentMode = false;
        InputMethodManager im = (InputMethodManager) editComment.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Example: "  hi " is sent as "hi", while "   " trims to empty and sends nothing.
        if (!TextUtils.isEmpty(editComment.getText().toString().trim())) {
            Map<String, String> params = new HashMap<>();
            params.put("fotoId", worksInfo.getId());
            params.put("content", editComment.getText().toString().trim());
            ((ActionInfoPresenter) presenter).submitComment(params);
        }
    }

    @Override
    public void onCollectSuccess() {
        dismissLoading();
        // The count is updated locally instead of reloaded; for example 9 becomes 10 and the label
        // is redrawn through formatCount.
        worksInfo.setCollectNum(worksInfo.getCollectNum() + 1);
        worksInfo.setIsCollect(1);
        collectNumText.setSelected(true);
        collectNumText.setText("收藏 " + CommonUtils.formatCount(worksInfo.getCollectNum()));
        // Posts a FollowChangedEvent on the default EventBus after each collect change.
        EventBus.getDefault().post(new FollowChangedEvent());
    }

    @Override
    public void onCollectFail() {
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
    }

    @Override
    public void onCancelCollectSuccess() {
        dismissLoading();
        // Mirrors onCollectSuccess: the count goes down by one and the flag is cleared.
        worksInfo.setCollectNum(worksInfo.getCollectNum() - 1);
        worksInfo.setIsCollect(0);
        collectNumText.setSelected(false);
        collectNumText.setText("收藏 " + CommonUtils.formatCount(worksInfo.getCollectNum()));
        EventBus.getDefault().post(new FollowChangedEvent());
    }

    @Override
    public void onCancelCollectFail() {
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
    }

    @Override
    public void onCommentSuccess() {
        // Adds one to the count and clears the input, then asks the page to reload its comment
        // list.
        worksInfo.setCommentNum(worksInfo.getCommentNum() + 1);
        commentNumText.setText("评论 " + CommonUtils.formatCount(worksInfo.getCommentNum()));
        editComment.setText("");
        commentSendBtn.setEnabled(false);
        refreshComments();
    }

    @Override
    public void onCommentFail(String msg) {
        // Shows the server message if there is one, otherwise a fixed retry message.
        if (msg != null) { // 评论失败弹窗

            UiUtils.postShortToast(msg);
        } else {
            UiUtils.postShortToast("发送失败，请重新发送！");
        }
    }

    @Override
    public void onUpvoteSuccess() {
        // Clicks are disabled after a successful upvote, which keeps onUpvoteSuccess from running
        // twice for the same item.
        worksInfo.setUpvote(worksInfo.getUpvote()+1);
        upvoteNumText.setText("点赞 " + CommonUtils.formatCount(worksInfo.getUpvote()));
        upvoteNumText.setSelected(true);
        upvoteNumText.setClickable(false);
    }

    @Override
    public void onWorksInfoLoaded(WorksInfo worksInfo) {
        // The loaded result replaces any earlier worksInfo before showWorksInfo redraws the
        // screen.
        this.worksInfo = worksInfo;
        showWorksInfo();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    private void playAudio(){
        // Runs JavaScript in the page that calls play() on the first audio element.
        if (wvContent != null) wvContent.loadUrl("javascript: var v = document.getElementsByTagName('audio'); v[0].play();");
    }

    private void refreshComments() {
        // Calls ZJX.commentList() in the loaded page to reload its comment list.
        if (wvContent != null) wvContent.loadUrl("javascript:ZJX.commentList();");
    }

    private boolean isWorksHostUrl(String url) {
        // A null URL never matches.
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(ServerUrls.zjxHost);
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    /**
     * Turns page alert() calls into a native dialog that cannot be cancelled and confirms the
     * JsResult when its button is pressed. Returning true tells the WebView the alert is handled.
     */
    class ActionInfoChromeClient extends WebChromeClient {

        private ActionInfoChromeClient() {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle("提示").setMessage(message).setPositiveButton("确定", (dialog, which) -> {
                        result.confirm();
                        dialog.dismiss();
                    }).setCancelable(false);
            if (!(builder instanceof AlertDialog.Builder)) {
                builder.show();
            } else {
                VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) builder);
            }
            return true;
        }
    }

    private class ActionInfoWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A tel: link is rebuilt from the text after its last colon, so "tel:123" becomes
            // "tel:123", and opened in the dialer. Returning true keeps the WebView from loading
            // it.
            if (url.startsWith("tel:")) {
                Uri uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                activity.startActivity(intent);
                return true;
            } else {
                // The "android" bridge is attached only when the next URL is on the works host,
                // and removed for any other host.
                if (isWorksHostUrl(url)) {
                    view.addJavascriptInterface(jsInterface, "android");
                } else {
                    view.removeJavascriptInterface("android");
                }
                // The base WebViewClient returns false here, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Start the page's audio once, after the first load
            if (!pageLoaded) {
                pageLoaded = true;
                // The audio starts 2000 ms after the first page finishes loading.
                UiUtils.postDelayed(() -> playAudio(), 2000);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so no page with a certificate error is shown.
            handler.cancel();
        }
    }
}
