/*
 * Shows one work, a banner page or a push-message page in a WebView, with a bottom bar for
 * commenting, collecting, upvoting, sharing and following the author. Launch extras are read in
 * preLoad, or again in onNewIntent. loadContent then picks a source in a fixed order: works code,
 * then banner, then push message. For a work, the presenter fetches it and calls back
 * onWorksLoaded, which stores worksInfo, fills the counters and loads the page. The other
 * presenter callbacks change worksInfo and the bar text in place. onBackPressed sets result extras
 * for the caller and finishes.
 */
package com.cytevia.personal.ui.browse;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.FollowChangedEvent;
import com.cytevia.personal.R;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.common.JsInterface;
import com.cytevia.personal.model.domain.Banner;
import com.cytevia.personal.model.domain.PushMsg;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.model.domain.WorksStyleBean;
import com.cytevia.personal.ui.collection.CollectionActivity;
import com.cytevia.personal.ui.comment.CommentActivity;
import com.cytevia.personal.ui.picture.create.SelectPhotosActivity;
import com.cytevia.personal.ui.share.ShareDialogFragment;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.ui.webview.WebViewActivity;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.KeyboardObserver;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.ObservableWebView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作品浏览页
 */
public class BrowseActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener, View.OnClickListener, BrowseView {
    public static final String TAG = BrowseActivity.class.getSimpleName();
    @BindView(R.id.browse_root)
    LinearLayout rootView;
    @BindView(R.id.ll_back)
    ImageView llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.browse_head)
    ImageView authorHead;
    @BindView(R.id.browse_name)
    TextView authorName;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.create_works)
    TextView createWorks;
    @BindView(R.id.hint_cancel)
    ImageView hintCancel;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.shade_img)
    ImageView shadeImg;
    @BindView(R.id.comment_send)
    TextView commentSendBtn;
    @BindView(R.id.edit_comment)
    EditText editComment;
    @BindView(R.id.comment_edit)
    TextView commentEdit;
    @BindView(R.id.comment_num)
    TextView commentNumText;
    @BindView(R.id.share_btn_1)
    TextView shareBtn1;
    @BindView(R.id.collect_num)
    TextView collectNumText;
    @BindView(R.id.share_btn_2)
    TextView shareBtn2;
    @BindView(R.id.upvote_num)
    TextView upvoteNumText;
    @BindView(R.id.browse_webview)
    ObservableWebView wvContent;
    @BindView(R.id.operation_layout)
    LinearLayout operationLayout;
    @BindView(R.id.comment_layout)
    LinearLayout commentLayout;
    @BindView(R.id.recommend_hint_layout)
    LinearLayout recommentHintLayout;
    @BindView(R.id.comment_edit_layout)
    LinearLayout commentEditlayout;
    @BindView(R.id.comment_num_layout)
    LinearLayout commentNumLayout;
    @BindView(R.id.share_layout_1)
    LinearLayout shareLayout1;
    @BindView(R.id.upvote_num_layout)
    LinearLayout upvoteNumLayout;
    @BindView(R.id.collect_num_layout)
    LinearLayout collectNumLayout;
    @BindView(R.id.share_layout_2)
    LinearLayout shareLayout2;

    /**
     * Set only by onWorksLoaded. The collect, comment and upvote callbacks adjust its counts
     * locally, so the bar text and this object stay in step without a refetch.
     */
    private WorksInfo worksInfo;
    /**
     * From the "works_code" extra. When non-null, loadContent uses it ahead of banner and pushMsg.
     */
    private String worksCode;
    private Banner.Properities banner;

    /**
     * Unwrapped from a nested Bundle. When non-null, the bottom bar is hidden and back relaunches
     * the app.
     */
    private PushMsg pushMsg;
    /**
     * 是否是推荐作品
     */
    private boolean recommendWorks = false;

    /**
     * Never reset, so audio autoplay is scheduled only after the first onPageFinished of this
     * activity, not after later loads or onNewIntent.
     */
    private boolean pageLoaded;
    //是否显示跳转提示
    private boolean recommendHintShown = false;

    /**
     * Measured once after first layout. The recommend hint appears past twice this value: for a
     * height of 800 px, the page must be scrolled beyond 1600 px.
     */
    private int webViewHeight;
    /**
     * 用于处理 若是点击收藏功能跳转浏览页的  反响传递数据 更新收藏界面的收藏列表
     */
    private int handlePosition;
    /**
     * 是否是从收藏列表进入浏览页面
     */
    private boolean fromCollection;

    /**
     * Only ever grows; it keeps the largest height the keyboard observer has reported.
     */
    private int keyboardHeight;

    /**
     * 评论编辑界面是否显示
     */
    private boolean commentEditing = false;

    /**
     * True when the author was already followed (attenStatus > 0) or a follow succeeded here. It
     * suppresses the follow dialog.
     */
    private boolean followed;

    /**
     * Position reported by onFollowSuccess, returned to the caller as "result_back" on back.
     */
    private int followPosition;

    /**
     * Set only in onFollowSuccess. It gates the result set in onBackPressed.
     */
    private boolean followSucceeded;

    /**
     * Exposed to the page as "android" in initData. onWorksLoaded hands it each loaded work,
     * including null.
     */
    private JsInterface jsInterface = new JsInterface(this);

    @Override
    protected BasePresenter createPresenter() {
        // Goes through buildPresenter. Every mPresenter use in this class casts to
        // BrowsePresenter, so an override must return that type.
        return buildPresenter();
    }

    @Override
    protected void preLoad() {
        worksCode = getIntent().getStringExtra("works_code");
        banner = (Banner.Properities) getIntent().getSerializableExtra("banner");
        // Defaults to 0. It is echoed back in the result only when leaving a work entered from the
        // collection list.
        handlePosition = getIntent().getIntExtra("handle_position", 0);
        fromCollection = getIntent().getBooleanExtra("from_collection", false);
        // The push message arrives as a Bundle extra holding a serialized object, both under
        // "push_msg", so it is unwrapped twice.
        Bundle bundle = getIntent().getBundleExtra("push_msg");
        if (bundle != null) {
            pushMsg = (PushMsg) bundle.getSerializable("push_msg");
        }
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_browse;

    }

    protected BrowsePresenter buildPresenter() {
        return new BrowsePresenter();
    }

    @Override
    protected void setListener() {

        // Every tappable view routes to onClick, which switches on the view id.
        authorHead.setOnClickListener(this);
        authorName.setOnClickListener(this);

        llBack.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        createWorks.setOnClickListener(this);
        hintCancel.setOnClickListener(this);
        shadeImg.setOnClickListener(this);
        commentSendBtn.setOnClickListener(this);
        editComment.setOnClickListener(this);
        commentEdit.setOnClickListener(this);
        commentNumText.setOnClickListener(this);
        shareBtn1.setOnClickListener(this);
        collectNumText.setOnClickListener(this);
        shareBtn2.setOnClickListener(this);
        upvoteNumText.setOnClickListener(this);

        // Send starts disabled. The watcher below enables it for any non-empty text, including
        // whitespace, which sendComment later trims away.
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

        // The observer acts only while commentEditing is set and the field is focusable. On
        // keyboard hide it collapses the editor and clears commentEditing, so hiding the keyboard
        // always closes the editor.
        KeyboardObserver.observeKeyboardChange(rootView, (newHeight, isKeyboardShown) -> {
            // Keeps the maximum height seen; a smaller report never lowers it.
            if (keyboardHeight < newHeight) {
                keyboardHeight = newHeight;
            }
            if (editComment.isFocusable() && commentEditing) {
                if (isKeyboardShown) {
                    commentLayout.setVisibility(View.VISIBLE);
                    operationLayout.setVisibility(View.GONE);
                    shadeImg.setVisibility(View.VISIBLE);
                    editComment.setCursorVisible(true);
                } else {
                    commentLayout.setVisibility(View.GONE);
                    operationLayout.setVisibility(View.VISIBLE);
                    shadeImg.setVisibility(View.GONE);
                    commentEditing = false;

                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Later getIntent() reads (user_info_into, magicWindowInto) must see this intent.
        setIntent(intent);
        // Unlike preLoad, this leaves handlePosition and fromCollection untouched and re-reads
        // RecommendWorks, since initData does not run again. An earlier pushMsg is kept when the
        // new intent carries none.
        worksCode = intent.getStringExtra("works_code");
        banner = (Banner.Properities) intent.getSerializableExtra("banner");
        recommendWorks = intent.getBooleanExtra("RecommendWorks", false);
        recommendHintShown = recommendWorks;
        Bundle bundle = intent.getBundleExtra("push_msg");
        if (bundle != null) {
            pushMsg = (PushMsg) bundle.getSerializable("push_msg");
        }
        loadContent();
        // Runs 2000 ms after the new load starts. clearHistory keeps the current entry, so the new
        // page becomes the bottom of the back stack and canGoBack in onBackPressed will not return
        // to the previous work.
        UiUtils.postDelayed(() -> {
            if (wvContent != null) {
                wvContent.clearHistory();
            }
        }, 2000);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy. It is needed so onUserLogin receives login events.
        EventBus.getDefault().register(this);
        setupWebView();
        // Added before loadContent, so the first page load already sees the "android" object.
        wvContent.addJavascriptInterface(jsInterface, "android");
        recommendWorks = getIntent().getBooleanExtra("RecommendWorks", false);
        recommendHintShown = recommendWorks;
        if (recommendWorks) {
            // The listener removes itself on its first call, so the height is taken once from the
            // first layout.
            wvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    wvContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    webViewHeight = wvContent.getHeight();
                }
            });
            // Registered only when the activity was created with RecommendWorks. Setting the flag
            // later in onNewIntent does not add this callback.
            wvContent.setOnScrollChangedCallback((l, t, oldl, oldt) -> {
                // Shows the hint only past twice the view height and only while recommendHintShown
                // is true; any scroll back above that hides it again.
                if (t > (webViewHeight * 2) && recommendHintShown) {
                    recommentHintLayout.setVisibility(View.VISIBLE);
                } else {
                    recommentHintLayout.setVisibility(View.GONE);
                }
            });
        }

        loadContent();
        // Entries flagged magicWindowInto ask for login right away; on back they also relaunch the
        // app.
        if (getIntent().getBooleanExtra("magicWindowInto", false)) {
            LoginHelper.checkAndLogin(getSupportFragmentManager());
        }
    }

    private void loadContent() {
        // Offline gives only a toast and loads nothing. A later login event reruns this method.
        if (!NetworkUtils.isNetworkAvailable()) {
            UiUtils.postShortToast(R.string.network_unavailable);
        } else if (worksCode != null) {
            ((BrowsePresenter) mPresenter).loadWorks(worksCode);
        } else if (banner != null) {
            // Target "1" is handled as a work. If no code is given, it is taken from the text
            // after the last '/' of the url: ".../abc123" gives "abc123", and a url with no '/'
            // gives the whole url, since lastIndexOf returns -1.
            if (banner.getTarget().equals("1")) {
                if (TextUtils.isEmpty(banner.getCode())) {
                    banner.setCode(banner.getUrl().substring(banner.getUrl().lastIndexOf('/') + 1));
                }
                ((BrowsePresenter) mPresenter).loadWorks(banner.getCode());
                //加载URL
            } else if (banner.getTarget().equals("2")) {
                // Target "2" loads the banner url directly and shows its title. Any other target
                // loads nothing.
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(banner.getTitle());
                wvContent.loadUrl(banner.getUrl());
            }
        } else if (pushMsg != null) {
            if (wvContent != null) {
                // The page top bar is suppressed by the "?hideTopbar" suffix, the same suffix used
                // for work pages.
                wvContent.loadUrl(pushMsg.getUrl() + "?hideTopbar");
            }
            // Only msgType 0 hides the share button and shows the push title.
            if (pushMsg.getMsgType() == 0) {
                tvShare.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(pushMsg.getTitle());
            }
            // No worksInfo is loaded for push pages, so the author views and the bottom bar are
            // hidden.
            authorHead.setVisibility(View.GONE);
            authorName.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Page history is walked back first; the activity closes only once the WebView has no
        // earlier entry.
        if (wvContent.canGoBack()) {
            wvContent.goBack();
        } else {
            // 若是 在 收藏点击进入的 浏览页 则 处理 返回给收藏界面的数据， 更新收藏列表
            if (fromCollection) {
                // 是进入浏览页后直接取消收藏
                if (worksInfo != null && worksInfo.getIsCollect() == 0) {
                    // The result carries handlePosition so the collection screen can update that
                    // entry. It is set only when the work is uncollected at the moment of leaving.
                    Intent intent = new Intent(this, CollectionActivity.class);
                    intent.putExtra("handle_position", handlePosition);
                    setResult(RESULT_OK, intent);
                }
            }
            // Push and banner entries start the app's launch intent before finishing, so leaving
            // lands in the app rather than whatever was behind.
            if (pushMsg != null) {
                startActivity(getPackageManager().getLaunchIntentForPackage("com.cytevia.personal"));
            }
            if (banner != null) {
                startActivity(getPackageManager().getLaunchIntentForPackage("com.cytevia.personal"));
            }
            // When the "user_info_into" extra is absent, the check falls back to the current
            // followed flag.
            if (getIntent().getBooleanExtra("user_info_into", followed)) {
                if (followSucceeded) {
                    Intent intent = new Intent();
                    intent.putExtra("result_back", followPosition);
                    // Result code 1401 with "result_back" is set only after a follow succeeded on
                    // this screen.
                    setResult(1401, intent);
                }
            }
            //魔窗 进入的是 启动APP
            if (getIntent().getBooleanExtra("magicWindowInto", false)) {
                startActivity(getPackageManager().getLaunchIntentForPackage("com.cytevia.personal"));
            }
            // overridePendingTransition must directly follow finish for the slide animation to
            // apply to this exit.
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // JavaScript is required for the "android" bridge, the audio autoplay call and the
        // comment-list refresh call.
        wvContent.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets the page load some insecure
            // subresources; earlier versions keep their default.
            wvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wvContent.setWebViewClient(new BrowseWebViewClient());
        wvContent.setWebChromeClient(new AlertWebChromeClient());
        //这个api只是WebView上强制缩放的机制
        wvContent.getSettings().setUseWideViewPort(false);
        // With wide viewport off, overview mode fits the page to the view width.
        wvContent.getSettings().setLoadWithOverviewMode(true);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        String userAgent = wvContent.getSettings().getUserAgentString();
        // The user agent string is extended with an app marker, so pages can tell they run inside
        // this app.
        wvContent.getSettings().setUserAgentString(userAgent + ";" + " ZhiJianXiu Android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.browse_head:
            case R.id.browse_name:
                Intent intent = new Intent(BrowseActivity.this, UserInfoActivity.class);
                // Requires worksInfo to be loaded. The userId is an empty string when the work has
                // no author info.
                intent.putExtra("userId", worksInfo.getUserInfo() != null ? worksInfo.getUserInfo().getId() : "");
                startActivity(intent);
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_share:
                // Any exception from building or showing the share dialog is caught and ignored,
                // so the tap then does nothing.
                try {
                    showShareDialog();
                } catch (Exception e) {
                }
                break;
            case R.id.create_works:
                loadTemplate();
                break;
            case R.id.hint_cancel:
                // Clearing recommendHintShown keeps the scroll callback from showing the hint
                // again.
                recommentHintLayout.setVisibility(View.GONE);
                recommendHintShown = false;
                break;
            // Tapping the shade toggles the keyboard with HIDE_NOT_ALWAYS to hide it; the keyboard
            // observer then collapses the editor.
            case R.id.shade_img:
                ((InputMethodManager) editComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.comment_send:
                // The comment is sent only when checkAndLogin returns true.
                if (LoginHelper.checkAndLogin(getSupportFragmentManager())) {
                    sendComment();
                }
                break;
            case R.id.comment_edit:
                // Set before the keyboard appears, so the observer treats the coming show and hide
                // as editor events.
                commentEditing = true;
                commentLayout.setVisibility(View.VISIBLE);
                operationLayout.setVisibility(View.GONE);
                shadeImg.setVisibility(View.VISIBLE);
                // The field is made unfocusable, then after 500 ms made focusable, focused and
                // given the keyboard. During that gap the observer ignores keyboard changes,
                // because it requires isFocusable().
                editComment.setFocusable(false);
                editComment.postDelayed(() -> {
                    editComment.setFocusable(true);
                    editComment.setFocusableInTouchMode(true);
                    editComment.requestFocus();
                    ((InputMethodManager) editComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(editComment, 0);
                }, 500);
                break;
            case R.id.comment_num:
                openComments();
                break;
            case R.id.upvote_num:
                if (LoginHelper.checkAndLogin(getSupportFragmentManager())) {
                    // Upvoting is offered only when not yet upvoted. The follow dialog opens at
                    // once, before the upvote result arrives.
                    if (worksInfo.getIsUpvote() == 0) {
                        ((BrowsePresenter) mPresenter).upvote(worksInfo.getId());
                        showFollowDialog();
                    }
                }
                break;
            case R.id.collect_num:
                if (LoginHelper.checkAndLogin(getSupportFragmentManager())) {
                    // Login-gated. toggleCollect picks collect or cancel from the current
                    // isCollect value.
                    toggleCollect();
                }
                break;
            case R.id.share_btn_1:
            case R.id.share_btn_2:
                try {
                    showShareDialog();
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * 模板加载
     */
    private void loadTemplate() {
        // Does nothing until a work is loaded. On success, onTemplateLoaded opens photo selection.
        if (worksInfo != null) {
            ((BrowsePresenter) mPresenter).loadStyle(worksInfo.getId());
        }
    }

    /**
     * 发送评论
     */
    public void sendComment() {
        // The editor always collapses, even when nothing is sent.
        commentLayout.setVisibility(View.GONE);
        operationLayout.setVisibility(View.VISIBLE);
        shadeImg.setVisibility(View.GONE);
        commentEditing = false;
        ((InputMethodManager) editComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Text is trimmed first, so whitespace-only input closes the editor without a request. The
        // text stays in the field until onCommentSuccess clears it.
        if (!TextUtils.isEmpty(editComment.getText().toString().trim())) {
            Map<String, String> params = new HashMap<>();
            params.put("fotoId", worksInfo.getId());
            params.put("content", editComment.getText().toString().trim());
            ((BrowsePresenter) mPresenter).comment(params);
        }
    }

    /**
     * 打开评论列表
     */
    public void openComments() {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("fotoId", worksInfo.getId());
        intent.putExtra("myselfWork", isMyWork());
        startActivity(intent);
    }

    public boolean isMyWork() {
        // False when no user is logged in or the work has no author info.
        return UserSession.getUserId() != null
                && worksInfo.getUserInfo() != null
                && UserSession.getUserId().equals(worksInfo.getUserInfo().getId());
    }

    /**
     * 收藏与取消收藏
     */
    private void toggleCollect() {
        // Every collect and cancel callback dismisses this loading view. A count above 0 counts as
        // collected.
        showLoading();
        if (worksInfo.getIsCollect() > 0) {
            ((BrowsePresenter) mPresenter).cancelCollect(worksInfo.getId());
        } else {
            ((BrowsePresenter) mPresenter).collect(worksInfo.getId());
            // The follow prompt is offered only when collecting, not when cancelling.
            showFollowDialog();
        }
    }

    private void showFollowDialog() {
        // Returns early for the user's own work, when "never_show_follow" is stored, or when the
        // author is already followed.
        if (UserSession.getUserId() != null && worksInfo.getUserInfo() != null && worksInfo.getUserInfo().getId() != null && UserSession.getUserId().equals(worksInfo.getUserInfo().getId())) {
            return;
        }
        if (PreferenceUtil.getBoolean("never_show_follow", false))
            return;
        if (followed)
            return;
        // Follows only when chosen and an author exists. The never-show flag is only ever written
        // as true, so nothing here turns the prompt back on.
        FollowDialog followDialog = FollowDialog.newInstance((isFollow, isNeverShow) -> {
            if (isFollow && worksInfo.getUserInfo() != null) {
                ((BrowsePresenter) mPresenter).follow(worksInfo.getUserInfo().getId());
            }
            if (isNeverShow) {
                PreferenceUtil.setBoolean("never_show_follow", isNeverShow);
            }
        });
        followDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio focus is abandoned for this listener whenever the activity pauses.
        releaseAudioFocus();
    }

    @Override
    public void onCollectSuccess() {
        dismissLoading();
        // The count is bumped locally by one rather than refetched. FollowChangedEvent lets other
        // subscribers refresh.
        worksInfo.setCollectNum(worksInfo.getCollectNum() + 1);
        worksInfo.setIsCollect(1);
        collectNumText.setSelected(true);
        collectNumText.setText("收藏 " + CommonUtils.formatCount(worksInfo.getCollectNum()));
        EventBus.getDefault().post(new FollowChangedEvent());
    }

    @Override
    public void onCollectFailed() {
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
    }

    @Override
    public void onCancelCollectSuccess() {
        dismissLoading();
        // The inverse of onCollectSuccess: one is subtracted locally and the collected state is
        // cleared.
        worksInfo.setCollectNum(worksInfo.getCollectNum() - 1);
        worksInfo.setIsCollect(0);
        collectNumText.setSelected(false);
        collectNumText.setText("收藏 " + CommonUtils.formatCount(worksInfo.getCollectNum()));
        EventBus.getDefault().post(new FollowChangedEvent());
    }

    @Override
    public void onCancelCollectFailed() {
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
    }

    @Override
    public void onCommentSuccess() {
        // The count is increased locally and the input cleared. The send button is disabled to
        // match the empty field, then the page is asked to reload its comment list.
        worksInfo.setCommentNum(worksInfo.getCommentNum() + 1);
        commentNumText.setText("评论 " + CommonUtils.formatCount(worksInfo.getCommentNum()));
        editComment.setText("");
        commentSendBtn.setEnabled(false);
        refreshCommentList();
    }

    @Override
    public void onCommentFailed(String msg) {
        // The server message is shown when present; otherwise a fixed retry prompt.
        if (msg != null)
            UiUtils.postShortToast(msg);
        else
            UiUtils.postShortToast("发送失败，请重新发送！");
    }

    @Override
    public void onUpvoteSuccess() {
        // After one successful upvote the counter stops responding to taps; there is no undo path
        // here.
        worksInfo.setUpvote(worksInfo.getUpvote() + 1);
        upvoteNumText.setText("点赞 " + CommonUtils.formatCount(worksInfo.getUpvote()));
        upvoteNumText.setSelected(true);
        upvoteNumText.setClickable(false);
    }

    @Override
    public void onFollowSuccess(String msg, int position) {
        // The flags set here drive the result in onBackPressed and stop further follow prompts.
        UiUtils.postShortToast("关注成功");
        EventBus.getDefault().post(new FollowChangedEvent());
        followSucceeded = true;
        followPosition = position;
        followed = true;
    }

    @Override
    public void onFollowFailed() {
        UiUtils.postShortToast("关注失败");
    }

    @Override
    public void onTemplateLoaded(WorksStyleBean worksStylebean) {
        // The theme is built from the style's classifyId and the style itself, and passed under
        // "theme_id".
        Theme theme = new Theme();
        theme.setValue(worksStylebean.getObj().getClassifyId());
        theme.setStyle(worksStylebean.getObj());
        Intent intent = new Intent(this, SelectPhotosActivity.class);
        intent.putExtra("theme_id", theme);
        startActivity(intent);
    }

    @Override
    public void onTemplateFailed() {
        UiUtils.postShortToast("模板获取失败请重试");
    }

    @Override
    public void onWorksLoaded(WorksInfo worksInfo) {
        llBottom.setVisibility(View.VISIBLE);
        // Stored and handed to the bridge before the null check, so a null result also clears the
        // bridge's work.
        this.worksInfo = worksInfo;
        jsInterface.setWorks(this.worksInfo);
        if (this.worksInfo != null) {
            if (this.worksInfo.getUserInfo() != null) {
                authorHead.setVisibility(View.VISIBLE);
                ImageLoader.loadCircleOptional(this.worksInfo.getUserInfo() == null ? null : this.worksInfo.getUserInfo().getHeadImg(), R.dimen.img_width32, R.dimen.img_height32, authorHead, R.drawable.logoicon);
                authorName.setVisibility(View.VISIBLE);
                authorName.setText(this.worksInfo.getUserInfo().getAuthorName());
                tvTitle.setVisibility(View.GONE);
            } else {
                authorHead.setVisibility(View.GONE);
                authorName.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(this.worksInfo.getTitle());
            }
            // Recomputed on every load from attenStatus > 0, so a refetch after login reflects the
            // current follow state.
            followed = this.worksInfo.getUserInfo() != null && this.worksInfo.getUserInfo().getAttenStatus() > 0;
            llBottom.setVisibility(View.VISIBLE);
            commentNumText.setText("评论 " + CommonUtils.formatCount(this.worksInfo.getCommentNum()));
            collectNumText.setText("收藏 " + CommonUtils.formatCount(this.worksInfo.getCollectNum()));
            collectNumText.setSelected(this.worksInfo.getIsCollect() > 0);
            upvoteNumText.setText("点赞 " + CommonUtils.formatCount(this.worksInfo.getUpvote()));
            upvoteNumText.setSelected(this.worksInfo.getIsUpvote() > 0);
            upvoteNumText.setClickable(this.worksInfo.getIsUpvote() == 0);
            // The page reloads only when the WebView's original URL differs from the work URL,
            // e.g. zjxHost + "abc" + "?hideTopbar" for code "abc". A page already opened by
            // loadWorkByCode is not loaded twice.
            if (wvContent != null && (TextUtils.isEmpty(wvContent.getOriginalUrl()) || !wvContent.getOriginalUrl().equals(ServerUrls.zjxHost + this.worksInfo.getCode() + "?hideTopbar"))) {
                wvContent.loadUrl(ServerUrls.zjxHost + this.worksInfo.getCode() + "?hideTopbar");
            }
            //不允许评论
            if (this.worksInfo.getCommentStatus() == 2) {
                // With comments off, the comment controls and the first share slot are hidden and
                // the second share slot takes their place.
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

    @Override
    public void loadWorkByCode(String worksCode) {
        // Builds the same URL form as onWorksLoaded, so that method's comparison sees the page as
        // already loaded.
        wvContent.loadUrl(ServerUrls.zjxHost + worksCode + "?hideTopbar");
    }

    private class BrowseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 电话链接交给拨号界面处理
            if (url.startsWith("tel:")) {
                // The dial Uri is rebuilt from the text after the last ':' and handed to the
                // dialer instead of the WebView.
                Uri uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
                return true;
            }
            // Links off the work's own site open in the browser, away from the page bridge.
            if (URLUtil.isNetworkUrl(url) && !WebViewActivity.isTrustedUrl(view, url)) {
                // Returning true stops the WebView from loading the link itself.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // Anything else, e.g. non-network schemes, goes to the default handling.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the first finished page schedules autoplay, 2000 ms later.
            if (!pageLoaded) {
                pageLoaded = true;
                UiUtils.postDelayed(() -> playAudio(), 2000);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so the page does not render.
            handler.cancel();
        }
    }

    class AlertWebChromeClient extends WebChromeClient {
        private AlertWebChromeClient() {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // JavaScript alerts become a non-cancelable native dialog. The result is confirmed
            // only from the OK button, and returning true marks the alert as handled.
            new AlertDialog.Builder(BrowseActivity.this).setTitle("提示").setMessage(message).setPositiveButton("确定", (dialog, which) -> {
                result.confirm();
                dialog.dismiss();
            }).setCancelable(false).show();
            return true;
        }
    }

    private void releaseAudioFocus() {
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (wvContent != null) {
            // The view is detached before destroy and then nulled, so the delayed clearHistory,
            // playAudio and refresh calls see null and skip.
            ViewGroup parent = (ViewGroup) wvContent.getParent();
            parent.removeView(wvContent);
            wvContent.destroy();
            wvContent = null;
        }
        super.onDestroy();
    }

    public void showShareDialog() {
        ShareDialogFragment dialog = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        // The source is chosen in priority order: worksInfo, then pushMsg, then banner. A banner
        // that opened a work therefore shares the work.
        bundle.putBoolean("hide_control", true);
        if (worksInfo != null) {
            bundle.putSerializable("work_info", worksInfo);
        } else if (pushMsg != null) {
            bundle.putSerializable("push_msg", pushMsg);
        } else if (banner != null) {
            bundle.putSerializable("banner", banner);
        }
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    private void playAudio() {
        if (wvContent != null) {
            // Runs page script that plays the first audio element on the page.
            wvContent.loadUrl("javascript: var v = document.getElementsByTagName('audio'); v[0].play();");
        }
    }

    private void refreshCommentList() {
        if (wvContent != null) {
            // Calls the page's ZJX.commentList function to redraw comments after a successful
            // post.
            wvContent.loadUrl("javascript:ZJX.commentList();");
        }
    }

    @Subscribe
    public void onUserLogin(UserLoginEvent event) {
        // Reruns loadContent. For a work this refetches it through the presenter, and
        // onWorksLoaded refreshes the counters and follow state.
        loadContent();
    }
}
