/*
 * Shows a web page in a WebView under a title bar and back button, choosing the page from the
 * launching intent's extras. initData reads the extras, sets up the WebView and loads the first
 * match among an about URL, a feedback URL, a message URL, a help-center flag and a share URL
 * built from the code. WebViewClientImpl sends dial links and links to other hosts to outside
 * apps, and after the first page finishes it starts the page's audio two seconds later. Back keys
 * step through web history before closing, accepted clicks request transient audio focus, and
 * onPause gives that focus up.
 */
package com.cytevia.personal.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.URLUtil;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.common.JsInterface;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class WebViewActivity extends BaseActivity<BasePresenter> implements AudioManager.OnAudioFocusChangeListener, View.OnClickListener, BaseView {

    private LinearLayout webViewLayout;
    private WebView webView;
    private ImageView backButton;
    /**
     * Share-page address built from code; it stays null when the intent carries bannerInto set to
     * true.
     */
    private String homeUrl;
    private String code;

    private TextView titleText;
    private String description = "";
    private String name;
    /**
     * When 2, the back key closes the screen instead of stepping back in web history.
     */
    private int editType;
    /**
     * Non-null only when the "aboutyqx" extra is an http or https URL; onBackPressed then starts
     * the app's launch activity on exit.
     */
    private String aboutUrl;
    private boolean skipDefaultLoad = false;

    /**
     * Set on the first onPageFinished so background audio is scheduled at most once per activity,
     * even after further navigation.
     */
    private boolean pageLoaded;




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // BACK and HOME share one case, but only BACK can step back: BACK with history and
        // editType 0 goes back and consumes the event, while editType 2 or HOME finishes. Other
        // keys return false without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                // 可后退且编辑类型不为2时在网页内后退，否则关闭页面
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && editType != 2) {
                    webView.goBack();
                    ret = true;
                } else {
                    finish();
                    ret = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                break;
        }
        return ret;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Repeated taps inside the fast-click window are dropped before audio focus is requested.
        if (CommonUtils.isFastClick()) {
            return;
        }
        // Focus is requested on every accepted click, even the one that closes the screen.
        requestAudioFocusRetry();
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

        }
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_webview;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // mContext is set first because requestAudioFocusRetry gets the audio service through it.
        mContext = this;
        webViewLayout = (LinearLayout) findViewById(R.id.webview_layout);
        webView = (WebView) findViewById(R.id.sence_view);
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.wv_text);
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        // The cast means a non-String value in these extras would throw ClassCastException.
        name = (String) intent.getSerializableExtra("name");
        description = (String) intent.getSerializableExtra("description");
        // A missing description and the literal text "null" both become the empty string.
        if (description == null || description.equals("null")) {
            description = "";
        }
        editType = intent.getIntExtra("editType", 0);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);

        // Page scripts can reach the JsInterface under the global name android.
        webView.addJavascriptInterface(new JsInterface(this), "android");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources; the setting
            // exists from API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        VdsAgent.setWebChromeClient(webView, new WebChromeClient());

        webView.setWebViewClient(new WebViewClientImpl());
        // Downloads are handed to whichever app can view the URL instead of being saved by the
        // WebView.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Uri uri = Uri.parse(url);
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(viewIntent);
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        // Banner launches leave the title and homeUrl unset, so they depend on one of the URL
        // extras below.
        if (!getIntent().getBooleanExtra("bannerInto", false)) {
            titleText.setText(name);
            homeUrl = ServerUrls.shareBaseUrl + code + "?hideTopbar";
        }

        // networkUrlOrNull turns any extra that isn't http or https into null, so that source
        // falls through to the next branch.
        String messageUrl = networkUrlOrNull((String) intent.getSerializableExtra("messageUrl"));
        aboutUrl = networkUrlOrNull((String) intent.getSerializableExtra("aboutyqx"));
        String feedBack = networkUrlOrNull((String) intent.getSerializableExtra("feedback"));
        // helpCenter is only tested for presence; its value is never loaded.
        String helpCenter = (String) intent.getSerializableExtra("helpCenter");

        // Priority is about, feedback, message, help center, then the share page; with both
        // feedback and message URLs, feedback wins. Only the about URL gets "?hideTopbar"
        // appended.
        if (aboutUrl != null) {
            titleText.setText(name);
            webView.loadUrl(aboutUrl + "?hideTopbar");
        } else if (feedBack != null) {
            titleText.setText(name);
            webView.loadUrl(feedBack);
        } else if (messageUrl != null) {
            titleText.setText(name);
            webView.loadUrl(messageUrl);
        } else if (helpCenter != null) {
            titleText.setText(name);
            webView.loadUrl("http://bbs.forum.example/forum.php?mod=viewthread&tid=3045&highlight=FAQ");
        } else  if (!skipDefaultLoad){
            webView.loadUrl(homeUrl);
        }
        // Loading goes ahead even offline; the toast only warns.
        if (!NetworkUtils.isNetworkAvailable()) {
            UiUtils.postShortToast(R.string.network_unavailable);
        }
    }

    /**
     * Returns url when URLUtil.isNetworkUrl accepts it as http or https, and null otherwise,
     * including for null input.
     */
    private static String networkUrlOrNull(String url) {
        return url != null && URLUtil.isNetworkUrl(url) ? url : null;
    }

    /**
     * A link stays in this view only on the current page's host, and never from https to http.
     */
    public static boolean isTrustedUrl(WebView view, String url) {
        Uri target = Uri.parse(url);
        String current = view.getUrl();
        return current != null && TextUtils.equals(target.getHost(), Uri.parse(current).getHost())
                && ("https".equalsIgnoreCase(target.getScheme()) || "http".equalsIgnoreCase(Uri.parse(current).getScheme()));
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseAudioFocus();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy.
        webViewLayout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Unlike onKeyDown, this path ignores editType.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (!TextUtils.isEmpty(aboutUrl)){
                // Leaving an about page starts the app's launch activity before this one finishes.
                startActivity(getPackageManager().getLaunchIntentForPackage("com.cytevia.personal"));
            }
            super.onBackPressed();
        }
    }

    private void releaseAudioFocus() {
        AudioManager mAudioManager; // 音频管理器
        mAudioManager = (AudioManager) getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        // Gives up focus held under this activity's listener.
        mAudioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int i) {

    }

    public void requestAudioFocusRetry() {
        int retry = 0;
        int reqResult;
        // 请求短暂音频焦点，未获准时最多尝试10次
        AudioManager mAudioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        // At most 10 requests: retry grows after each denied request, and the loop ends once focus
        // is granted or retry reaches 10.
        do {
            reqResult = mAudioManager.requestAudioFocus(
                    new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int i) {

                        }
                    },
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request transient focus.
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } while ((reqResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                && ((++retry) < 10));

    }

    private class WebViewClientImpl extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 播放背景音乐
            if (!pageLoaded) {
                pageLoaded = true;
                // Playback waits 2000 ms after the first page finishes; the null check runs when
                // the posted task fires.
                UiUtils.postDelayed(() -> {
                    if (webView != null) {
                        playAudio();
                    }
                }, 2000);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = false;
            // Opens the dialer with the text after the last colon, so "tel:123" is rebuilt as
            // tel:123, and the load is consumed.
            if (url.startsWith("tel:")) {
                String phoneNum = url.substring(url.lastIndexOf(":") + 1);
                Uri uri = Uri.parse("tel:" + phoneNum);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                ret = true;
            } else if (url.contains("login")) {
                view.loadUrl("");
                ret = true;
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                ret = true;
            } else if (URLUtil.isNetworkUrl(url) && !isTrustedUrl(view, url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                ret = true;
            }
            return ret;
        }
    }

    /**
     * 播放背景音乐
     */
    private void playAudio() {
        if (webView == null) {
            return;
        }
        // Runs script in the page that plays the first audio element in document order.
        webView.loadUrl("javascript: var v = document.getElementsByTagName('audio'); v[0].play();");
    }
}
