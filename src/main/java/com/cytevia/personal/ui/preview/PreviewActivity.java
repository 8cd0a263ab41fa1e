/*
 * Shows a long page as a local HTML preview in a WebView and lets the user restyle, share, edit or
 * upload it. The page comes from the intent, or from the presenter when a page id is given. Either
 * way, a storage permission check leads to generateAndLoadPage, which writes the preview file in a
 * background task and then loads it. Style panel callbacks drive the page script through
 * javascript: URLs, and saved choices are written back to the page field. Sharing a page with no
 * id runs a chain of images, then an optional local video, then savePage, whose result arrives in
 * onPageUploaded or onUploadFailed.
 */
package com.cytevia.personal.ui.preview;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.R;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.common.JsInterface;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.model.domain.Style;
import com.cytevia.personal.ui.comment.CommentActivity;
import com.cytevia.personal.ui.edit.EditActivity;
import com.cytevia.personal.ui.preview.more.MoreDialogFragment;
import com.cytevia.personal.ui.preview.style.StyleControlFragment;
import com.cytevia.personal.ui.preview.users.UsersActivity;
import com.cytevia.personal.ui.share.ShareActivity;
import com.cytevia.personal.utils.ActivityStack;
import com.cytevia.personal.utils.BaseAsyncTask;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.LoginHelper;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.UploadProgressDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.IOException;
import java.util.Random;

/**
 * Serves as the view for PreviewPresenter, the listener for the style panel, the more dialog and
 * the upload dialog, and the audio focus listener. The from_edit extra switches it between a
 * viewer mode and a return-to-editor mode.
 */
public class PreviewActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener, View.OnClickListener, PreviewView, MoreDialogFragment.Callback2, StyleControlFragment.StyleControlListener, UploadProgressDialogFragment.CancelUploadListener {
    public static final String TAG = PreviewActivity.class.getSimpleName();

    @BindView(R.id.wv_content)
    WebView wvContent;

    @BindView(R.id.ll_style)
    LinearLayout llStyle;

    @BindView(R.id.ll_edit)
    LinearLayout llEdit;

    @BindView(R.id.ll_more)
    LinearLayout llMore;

    @BindView(R.id.fl_style)
    FrameLayout flStyle;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.iv_share)
    TextView tvShare;

    @BindView(R.id.ll_comment)
    LinearLayout llComment;

    @BindView(R.id.tv_comment)
    TextView tvComment;

    @BindView(R.id.ll_like)
    LinearLayout llLike;

    @BindView(R.id.tv_like)
    TextView tvLike;

    @BindView(R.id.tv_edit)
    TextView tvEdit;

    /**
     * finishLoad loads this fixed file path once writePreview has run, so both steps refer to the
     * same file under the template directory.
     */
    private static final String PREVIEW_URL = "file://" + StoragePaths.tplDir + "preview_file.html";

    /**
     * This is the working page. preLoad sets it from the intent and onPageDetailLoaded replaces
     * it, while onStyleSaved and savePage change its fields in place. It may be null when no
     * page_info extra was passed.
     */
    private LongPage page;
    // Copy of the page with local image paths turned into file:// URLs for the preview
    private LongPage fullPage;

    /**
     * Set by the first onPageFinished, so the delayed background music start runs at most once per
     * activity.
     */
    private boolean pageLoaded;
    // Null while the page has not been uploaded yet
    private String pageId;

    /**
     * Both uploaders are kept in fields so cancelUpload can stop whichever one is running.
     */
    private UploadController imageUploader;
    private PageVideoPresenter videoUploader;
    private UploadProgressDialogFragment uploadDialog;
    /**
     * Sent with pageId to loadPageDetail and otherwise unused here.
     */
    private String pageCode;

    /**
     * True switches the bottom bar to the editor flow: share becomes a finish button, and back
     * returns a result to EditActivity.
     */
    private boolean fromEdit;

    @Override
    protected BasePresenter createPresenter() {
        // newPresenter is protected, so a subclass can supply another presenter. Every later cast
        // of mPresenter to PreviewPresenter relies on it being of that type.
        return newPresenter();
    }

    @Override
    protected void preLoad() {
        // These extras are read before initData runs, which uses fromEdit and pageId to pick the
        // layout and the loading path.
        page = (LongPage) getIntent().getSerializableExtra("page_info");
        pageId = getIntent().getStringExtra("page_id");
        pageCode = getIntent().getStringExtra("page_code");
        fromEdit = getIntent().getBooleanExtra("from_edit", false);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_preview;
    }

    protected PreviewPresenter newPresenter() {
        return new PreviewPresenter();
    }

    @Override
    protected void setListener() {
        llEdit.setOnClickListener(this);
        llStyle.setOnClickListener(this);
        llMore.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        llComment.setOnClickListener(this);
        llLike.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initWebView();
        // In fromEdit mode, comment, like, edit, more and back are hidden and tvEdit is shown;
        // otherwise the reverse.
        tvShare.setText(fromEdit ? "完成" : "分享");

        llComment.setVisibility(fromEdit ? View.GONE : View.VISIBLE);
        llLike.setVisibility(fromEdit ? View.GONE : View.VISIBLE);
        llEdit.setVisibility(fromEdit ? View.GONE : View.VISIBLE);
        llMore.setVisibility(fromEdit ? View.GONE : View.VISIBLE);
        tvEdit.setVisibility(fromEdit ? View.VISIBLE : View.GONE);
        ivBack.setVisibility(fromEdit ? View.GONE : View.VISIBLE);

        // A page with an id is fetched first. onPageDetailLoaded then calls ensureStoragePermission, so
        // both branches end in the same permission check and page build.
        if (pageId != null) {
            showLoading();
            ((PreviewPresenter) mPresenter).loadPageDetail(pageId, pageCode);
        } else {
            ensureStoragePermission();
        }

        // This check only warns; loading still goes ahead when offline.
        if (!NetworkUtils.isNetworkAvailable()) {
            UiUtils.postShortToast(R.string.network_unavailable);
        }
    }

    private void ensureStoragePermission() {
        // When the permission is missing, the result arrives in onRequestPermissionsResult with
        // code 100, which goes straight to generateAndLoadPage without opening the style panel.
        int size = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (size != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            // A page with no id has not been saved on the server yet, so the style panel opens at
            // once to choose a style.
            if (page != null && page.getId() == null) {
                showStylePanel();
            }
            generateAndLoadPage();
        }
    }

    private void generateAndLoadPage() {
        showLoading();

        // writePreview runs in doInBackground and its null result is handed to finishLoad through
        // onResult.
        new BaseAsyncTask<Void>() {
            @Override
            protected Void doInBackground() {
                return writePreview();
            }

            @Override
            protected void onResult(Void aVoid) {
                finishLoad(aVoid);
            }

            protected Void writePreview() {
                // fullPage is built only once, so a second call, for example after the permission
                // grant, reuses the first copy.
                if (fullPage == null) {
                    resolveLocalImagePaths();
                }

                // If writing fails, a toast is posted but null is still returned, so finishLoad
                // still loads the URL and dismisses the loading view.
                try {
                    PreviewHtmlUtils.writePreviewFile(fullPage);
                } catch (IOException e) {
                    LogUtils.logException(e);
                    UiUtils.postShortToast("出错了，请返回重试");
                }

                return null;
            }

            protected void finishLoad(Void aVoid) {
                // onDestroy sets wvContent to null, so this check skips the load when the activity
                // is gone before the task ends.
                if (wvContent != null) {
                    wvContent.loadUrl(PREVIEW_URL);
                }

                dismissLoading();
            }
        }.execute();
    }

    private void initWebView() {
        // JavaScript must be on for the ZJX calls made through loadUrl and for the JsInterface
        // bridge.
        wvContent.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            wvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        wvContent.setWebViewClient(new PreviewWebViewClient());
        VdsAgent.setWebChromeClient(wvContent, new JsAlertChromeClient());
        wvContent.getSettings().setLoadWithOverviewMode(true);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvContent.getSettings().setAllowFileAccess(true);
        wvContent.getSettings().setDomStorageEnabled(true);
        wvContent.getSettings().setDatabaseEnabled(true);
        wvContent.getSettings().setAppCacheEnabled(true);
        wvContent.getSettings().setBlockNetworkImage(false);
        // Page scripts reach the JsInterface object under the global name "android".
        wvContent.addJavascriptInterface(new JsInterface(this), "android");

        // The app suffix is appended to the default user agent, so page scripts can tell they run
        // inside this app.
        String ua = wvContent.getSettings().getUserAgentString();
        ua = ua + "; ZhiJianXiu Android";
        wvContent.getSettings().setUserAgentString(ua);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // On API 16 and up, scripts in file: pages may not read content from other origins.
            wvContent.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 matches the request made in ensureStoragePermission.
        switch (requestCode) {
            case 100:
                // An empty grantResults array, from an interrupted request, counts as a denial.
                // dismissLoading covers the loading view that initData showed for the page id
                // path.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    generateAndLoadPage();
                } else {
                    UiUtils.postShortToast("未获取文件读取权限！");
                    dismissLoading();
                }
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Rapid repeated taps are dropped before any action runs.
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_edit:
            case R.id.tv_edit:
                // With no pageId, back is used instead, which in fromEdit mode hands the style
                // back to the editor through returnToEdit. Otherwise EditActivity opens with the
                // page's id and code.
                if (pageId == null) {
                    onBackPressed();
                } else if (page != null) {
                    Intent editIntent = new Intent(this, EditActivity.class);
                    editIntent.putExtra("page_id", page.getId());
                    editIntent.putExtra("page_code", page.getCode());
                    startActivity(editIntent);
                }
                break;
            case R.id.iv_share:
                // Sharing needs a page and a login. A page with no id is uploaded first, and a
                // page already on the server opens ShareActivity directly with fromEdit false.
                if (page != null && LoginHelper.checkAndLogin(getSupportFragmentManager())) {
                    if (pageId == null) {
                        startUpload();
                    } else {
                        share(page, false);
                    }
                }
                break;
            case R.id.ll_style:
                if (page != null) {
                    showStylePanel();
                }
                break;
            case R.id.ll_more:
                if (page != null) {
                    // The dialog gets the page through its arguments and reports back to this
                    // activity through setCallback.
                    MoreDialogFragment dialogFragment = new MoreDialogFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("page_info", page);
                    dialogFragment.setArguments(args);
                    dialogFragment.setCallback(this);
                    VdsAgent.showDialogFragment(dialogFragment, getSupportFragmentManager(), MoreDialogFragment.TAG);
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_comment:
                if (page != null) {
                    final Intent intent = new Intent(this, CommentActivity.class);
                    // The comment screen takes the page id under the key "fotoId".
                    intent.putExtra("fotoId", page.getId());
                    intent.putExtra("myselfWork", true);
                    startActivity(intent);
                }
                break;
            case R.id.ll_like:
                if (page != null) {
                    final Intent intent = new Intent(this, UsersActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("page_id", page.getId());
                    startActivity(intent);
                }
                break;
        }
    }

    private void startUpload() {
        // When offline, only a toast appears; no upload dialog is shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            UiUtils.postShortToast(R.string.network_unavailable);
        } else {
            startImageUpload();
        }
    }

    private void startImageUpload() {
        // The dialog is shown before the uploader starts so that onProgress has a target for its
        // updates.
        showUploadDialog();
        // startTime is used only to log the total time of the image stage on success.
        final long startTime = System.currentTimeMillis();
        // The chain moves on from onSuccess: images first, then the first type 4 item's video if
        // its URL is a local path, then savePage. onFailure ends the chain.
        imageUploader = new PageUploader(page, new UploadController.UploadListener() {
            @Override
            public void onSuccess() {
                long endTime = System.currentTimeMillis();
                Logger.logDebug("CompressDuration", "TotalTime: " + (endTime - startTime));
                PageItem videoItem = findVideoItem();
                // Each link in the video, URL and startsWith chain is checked for null, so an item
                // with no video or URL goes straight to savePage.
                if (videoItem != null && videoItem.getVideo() != null && videoItem.getVideo().getUrl() != null &&
                        videoItem.getVideo().getUrl().startsWith("/")) {
                    uploadVideo(videoItem);
                } else {
                    savePage();
                }
            }

            @Override
            public void onProgress(int progress) {
                if (uploadDialog != null) {
                    uploadDialog.setProgress(progress);
                }
            }

            @Override
            public void onFailure() {
                // Image failure closes the dialog 300 ms later, while video failure closes it at
                // once.
                UiUtils.postDelayed(() -> {
                    dismissUploadDialog();
                    UiUtils.postShortToast(R.string.upload_picture_failed);
                }, 300);
            }
        });

        imageUploader.start();
    }

    private void uploadVideo(PageItem videoItem) {
        // Each progress update on the shared dialog is guarded, since cancelUpload or a failure
        // may already have removed it.
        videoUploader = new PageVideoPresenter(videoItem, new UploadController.UploadListener() {
            @Override
            public void onSuccess() {
                savePage();
            }

            @Override
            public void onProgress(int progress) {
                if (uploadDialog != null) {
                    uploadDialog.setProgress(progress);
                }
            }

            @Override
            public void onFailure() {
                dismissUploadDialog();
                UiUtils.postShortToast(R.string.upload_video_failed);
            }
        });
        videoUploader.start();
        // After the video upload starts, the bar jumps to a value from 0 to 9, since nextInt(10)
        // never returns 10. It no longer shows the finished image progress, and the label switches
        // to the video text.
        if (uploadDialog != null) {
            uploadDialog.setProgress(new Random().nextInt(10));
            uploadDialog.setDesc("正在上传视频");
        }
    }

    /**
     * The synchronized lock on the activity is shared with dismissUploadDialog. An existing dialog
     * is reused, and isAdded stops it from being shown twice.
     */
    private synchronized void showUploadDialog() {
        if (uploadDialog == null) {
            uploadDialog = new UploadProgressDialogFragment();
            uploadDialog.setCancelUploadListener(this);
        }
        uploadDialog.setDesc("正在保存数据");

        if (!uploadDialog.isAdded()) {
            VdsAgent.showDialogFragment(uploadDialog, getSupportFragmentManager(), UploadProgressDialogFragment.TAG);
        }
    }

    /**
     * The field is set to null so the next showUploadDialog builds a fresh dialog. Allowing state
     * loss lets the dismissal run even after the state has been saved.
     */
    private synchronized void dismissUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismissAllowingStateLoss();
            uploadDialog = null;
        }
    }

    @Override
    public void cancelUpload() {
        // Either uploader may still be null when cancel is pressed during the image stage.
        if (imageUploader != null) {
            imageUploader.stop();
        }

        if (videoUploader != null) {
            videoUploader.stop();
        }
    }

    private void resolveLocalImagePaths() {
        fullPage = JsonUtils.fromJson(JsonUtils.toJson(page), LongPage.class);

        for (PageItem item : fullPage.getElement()) {
            if (item.getElements() != null && item.getElements().size() > 1) {
                if (item.getElements().get(1).getProperties() != null && item.getElements().get(1).getProperties().getImgSrc() != null) {
                    String imageUrl = item.getElements().get(1).getProperties().getImgSrc();
                    if (imageUrl.startsWith("/")) {
                        String path = "file://" + imageUrl;
                        item.getElements().get(1).getProperties().setImgSrc(path);
                    }
                }
            }

            // Vote images of type 5 items and link images of type 6 items get the same local path
            // rewrite.
            if (item.getType() == 5 && item.getVote() != null && item.getVote().getItems() != null) {
                for (PageItem.VoteItem voteItem : item.getVote().getItems()) {
                    String url = voteItem.getImgUrl();
                    if (url != null && url.startsWith("/")) {
                        url = "file://" + url;
                        voteItem.setImgUrl(url);
                    }
                }
            }

            if (item.getType() == 6 && item.getGraphicLink() != null && item.getGraphicLink().getList() != null) {
                for (PageItem.LinkItem linkItem : item.getGraphicLink().getList()) {
                    String url = linkItem.getImgUrl();
                    if (url != null && url.startsWith("/")) {
                        url = "file://" + url;
                        linkItem.setImgUrl(url);
                    }
                }
            }
        }
    }

    /**
     * Returns the first item of type 4, or null if none exists. page.getElement() must not be null
     * here.
     */
    private PageItem findVideoItem() {
        PageItem videoItem = null;

        for (PageItem item : page.getElement()) {
            if (item.getType() == 4) {
                videoItem = item;
                break;
            }
        }

        return videoItem;
    }

    private void share(LongPage page, boolean fromEdit) {
        // The statistics event is recorded even when page is null and nothing opens.
        StatService.onEvent(mContext, "4", "eventLabel", 1);
        if (page != null) {
            final Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("page_info", page);
            intent.putExtra("from_edit", fromEdit);
            intent.putExtra("from_preview", true);
            startActivity(intent);
            // fromEdit is true only on the call from onPageUploaded, so the preview closes after a
            // fresh upload.
            if (fromEdit) {
                finish();
            }
        }
    }

    private void showStylePanel() {
        StyleControlFragment fragment = new StyleControlFragment();
        // The current style is passed as both the pending and the saved style. The font ratio is
        // passed only when the page has one, and replace keeps one panel fragment in the
        // container.
        fragment.setPageId(page.getId());
        fragment.setDictValue(page.getDictValue());
        fragment.setPendingStyle(page.getStyle());
        fragment.setSavedStyle(page.getStyle());
        fragment.setOrder(page.getOrder());
        fragment.setListener(this);
        if (page.getFontRatio() != null) {
            fragment.setFontRatio(page.getFontRatio().intValue());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_style, fragment).commit();
        flStyle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStyleChanged(Style style) {
        changeStyle(style);
        // After a style swap the preview returns to the top.
        wvContent.scrollTo(0, 0);
    }

    @Override
    public void onFontRatioChanged(int fontRatio) {
        // Ratios of zero or below are ignored.
        if (fontRatio > 0) {
            changeFontSizeRatio(fontRatio);
        }
    }

    @Override
    public void onOrderChanged(int order) {
        changeLayoutOrder(order);
    }

    @Override
    public void onStyleSaved(Style style, int fontRatio, int order) {
        // Saving commits the panel's choices to page, which savePage later uploads. A null style
        // also clears styleId, and the font ratio is kept unless the new one is positive.
        page.setStyle(style);
        page.setStyleId(style != null ? style.getId() : null);
        if (fontRatio > 0) {
            page.setFontRatio(fontRatio);
        }
        page.setOrder(order);
    }

    @Override
    public void onStyleConfirmed(Style pendingStyle, int fontRatio) {
        // Applies pendingStyle to the preview, then brings the font ratio back in line with the
        // saved one.
        changeStyle(pendingStyle);
        syncFontRatio(fontRatio);
    }

    private void syncFontRatio(int fontRatio) {
        // With no saved ratio, any shown ratio other than 0 or 2 is reset to 2; for example 3
        // resets to 2. With a saved 4 and a shown 3, the comparison unboxes the saved value, finds
        // them unequal and reapplies 4.
        if (page.getFontRatio() == null) {
            if (fontRatio != 0 && fontRatio != 2) {
                changeFontSizeRatio(2);
            }
        } else if (page.getFontRatio() != fontRatio) {
            changeFontSizeRatio(page.getFontRatio());
        }
    }

    @Override
    public void onDismiss() {
        flStyle.setVisibility(View.GONE);
    }

    private void changeStyle(Style style) {
        // A null style calls the script with no argument, as "javascript:ZJX.changeStyle();".
        String status = "javascript:ZJX.changeStyle(" + (style != null ? JsonUtils.toJson(style) : "") + ");";
        if (wvContent != null) {
            wvContent.loadUrl(status);
        }
    }

    private void changeFontSizeRatio(int fontRatio) {
        // A ratio of 3 yields "javascript:ZJX.changeFontSizeRatio(3);".
        String status = "javascript:ZJX.changeFontSizeRatio(" + fontRatio + ");";
        if (wvContent != null) {
            wvContent.loadUrl(status);
        }
    }

    private void changeLayoutOrder(int order) {
        String status = "javascript:ZJX.changeLayoutOrder(" + order + ");";
        if (wvContent != null) {
            wvContent.loadUrl(status);
        }
    }

    private void startBgm() {
        if (wvContent != null) {
            wvContent.loadUrl("javascript:ZJX.startBGM();");
        }
    }

    private void stopBgm() {
        if (wvContent != null) {
            wvContent.loadUrl("javascript:ZJX.stopBGM();");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music stops and audio focus is released on every pause. In this code, music starts only
        // from the one-time delayed call in onPageFinished.
        releaseAudioFocus();
        stopBgm();
    }

    private void releaseAudioFocus() {
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(this);
    }

    @Override
    protected void onDestroy() {
        if (wvContent != null) {
            // The WebView is detached from its parent before destroy, and the field is set to null
            // so later async callbacks and script calls skip it. The cast assumes it is still
            // attached.
            ViewGroup parent = (ViewGroup) wvContent.getParent();
            parent.removeView(wvContent);
            wvContent.destroy();
            wvContent = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    @Override
    public void onBackPressed() {
        // Back goes through these steps in order: close the style panel, go back in WebView
        // history, return to the editor in fromEdit mode, then the default behavior.
        if (flStyle.getVisibility() == View.VISIBLE) {
            flStyle.setVisibility(View.GONE);
        } else if (wvContent.canGoBack()) {
            wvContent.goBack();
        } else if (fromEdit) {
            returnToEdit();
        } else {
            super.onBackPressed();
        }
    }

    private void returnToEdit() {
        // The editor gets the page's current style under "style_info" with RESULT_OK.
        final Intent intent = new Intent(this, EditActivity.class);
        if (page != null) {
            intent.putExtra("style_info", page.getStyle());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private class PreviewWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL starting with "tel:" opens the dialer with the text after the last colon. For
            // example, "tel:10086" dials "10086". Web links open in the browser, outside the
            // local preview.
            if (url.startsWith("tel:")) {
                Uri uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                return true;
            } else if (URLUtil.isNetworkUrl(url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else {
                // Other schemes, such as file: pages, load in the WebView as usual.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the first finished load schedules music, 2000 ms later, so going back in
            // WebView history does not start it again.
            if (!pageLoaded) {
                pageLoaded = true;
                if (wvContent != null) {
                    wvContent.postDelayed(() -> startBgm(), 2000);
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On any SSL error, the load of that resource is cancelled.
            handler.cancel();
        }

    }

    class JsAlertChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Script alerts appear as a native dialog that cannot be cancelled, so the script
            // waits until the button confirms its JsResult.
            AlertDialog.Builder dialog = new AlertDialog.Builder(PreviewActivity.this).setTitle("提示").setMessage(message)
                    .setPositiveButton("确定", new ConfirmClickListener(result)).setCancelable(false);
            VdsAgent.showAlertDialogBuilder(dialog);
            return true;
        }

        private final class ConfirmClickListener implements DialogInterface.OnClickListener {
            JsResult result;

            private ConfirmClickListener(JsResult result) {
                this.result = result;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // confirm lets the blocked script carry on before the dialog closes.
                result.confirm();
                dialog.dismiss();
            }
        }
    }

    private void savePage() {
        // An empty or null title gets a default title before upload.
        if (TextUtils.isEmpty(page.getTitle())) {
            page.setTitle("我的指间秀");
        }

        // A missing cover, or one that is a local path starting with "/", is replaced with the
        // first item image found in page. Both cover fields get the same value, which may be null.
        String imageUrl = findCoverImage();
        if (page.getCover() == null || page.getCover().startsWith("/")) {
            page.setCover(imageUrl);
        }
        if (page.getScover() == null || page.getScover().startsWith("/")) {
            page.setScover(imageUrl);
        }
        // A new page is created from its full JSON. An existing page sends only the listed setting
        // fields to updateFotoSetting.
        if (page.getId() == null) {
            ((PreviewPresenter) mPresenter).createFoto(JsonUtils.toJson(page));
        } else {
            final LongPage longPage = new LongPage();
            longPage.setId(page.getId());
            longPage.setCover(page.getCover());
            longPage.setScover(page.getScover());
            longPage.setTitle(page.getTitle());
            longPage.setDescription(page.getDescription());
            longPage.setAudio(page.getAudio());
            longPage.setElement(page.getElement());
            longPage.setStyleId(page.getStyleId());
            longPage.setOrder(page.getOrder());
            ((PreviewPresenter) mPresenter).updateFotoSetting(JsonUtils.toJson(longPage));
        }
    }

    /**
     * Scans in item order and returns the index 1 image source of the first item that has one, or
     * null if none does.
     */
    private String findCoverImage() {
        String coverUrl = null;
        for (PageItem item : page.getElement()) {
            if (item.getElements() != null && item.getElements().size() > 1 && item.getElements().get(1).getProperties() != null &&
                    item.getElements().get(1).getProperties().getImgSrc() != null) {
                coverUrl = item.getElements().get(1).getProperties().getImgSrc();
                break;
            }
        }
        return coverUrl;
    }

    @Override
    public void onPageUploaded(LongPage page) {
        // After a successful upload, the dialog closes, the editor activity finishes and the draft
        // is cleared. The local user info is then copied onto the returned page, and share with
        // fromEdit true also finishes this activity.
        dismissUploadDialog();
        ActivityStack.finishActivity(EditActivity.class);
        ((PreviewPresenter) mPresenter).clearDraft();
        if (this.page != null && this.page.getUserInfo() != null) {
            page.setUserInfo(this.page.getUserInfo());
        }
        share(page, true);
    }

    @Override
    public void onUploadFailed() {
        dismissUploadDialog();
        UiUtils.postShortToast("请求失败，请重试");
    }

    @Override
    public void onPageDetailLoaded(LongPage page) {
        // The loaded page replaces the intent page. A default head image is filled in only when
        // user info exists but has no image.
        this.page = page;

        if (this.page.getUserInfo() != null) {
            if (this.page.getUserInfo().getHeadImg() == null) {
                this.page.getUserInfo().setHeadImg("http://static.example/o_1b4arvljitghod2sbq1cuppf69.png");
            }
        }

        // Like and comment counts are shown before the permission check and the preview build.
        tvLike.setText("点赞 " + this.page.getUpvote());
        tvComment.setText("评论 " + this.page.getCommentNum());
        ensureStoragePermission();
    }

    @Override
    public void onPageDetailFailed() {
        // On failure the loading view closes and no preview file is written.
        dismissLoading();
        UiUtils.postShortToast(R.string.load_fail);
    }

    @Override
    public void onWorkDeleted() {
        // Leaving goes through onBackPressed, so an open style panel or WebView history is handled
        // first, before the activity closes.
        onBackPressed();
    }

    @Override
    public void onWorkTransferred() {
        onBackPressed();
    }
}
