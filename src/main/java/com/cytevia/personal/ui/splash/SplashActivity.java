/*
 * Drives the launch screen. It initialises the ad, link and statistics SDKs and records display
 * metrics, then waits one second and asks the presenter for a boot banner. The banner's adType
 * picks one of three ad kinds: an image with a countdown, a SplashAD, or a native app-install ad.
 * Countdown end, skip, ad dismiss, ad tick, ad click, ad failure, video end, no-video timeout and
 * an empty banner result all call navigateNext. navigateNext routes a launch URI, runs checkYYB,
 * or opens MainActivity. Two fields are shared state: bannerClicked turns navigateNext into a
 * no-op after a banner tap, and countdownAnimator is non-null only while the image countdown runs.
 */
package com.cytevia.personal.ui.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.MWConfiguration;
import cn.magicwindow.MagicWindowSDK;
import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.MLinkIntentBuilder;
import cn.magicwindow.mlink.YYBCallback;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cytevia.personal.R;
import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Banner;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.ui.user.center.UserCenterPresenter;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.ui.webview.WebViewActivity;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.UiUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.meituan.android.walle.WalleChannelReader;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements SplashView, SplashADListener {
    private static final String TAG = SplashActivity.class.getSimpleName();
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.banner_ad)
    RelativeLayout bannerAd;
    @BindView(R.id.splash_google_ad)
    FrameLayout googleAd;
    @BindView(R.id.splash_gdt_ad)
    ViewGroup gdtAd;
    @BindString(R.string.jump_txt)
    String jumpStr;
    /**
     * Length in seconds of the image-ad countdown and of the wait before leaving a native ad that
     * has no video; 3 gives a 3000 ms animation.
     */
    private int countdownSeconds = 3;
    /**
     * Non-null only while the image-ad countdown runs; the end listener sets it back to null, and
     * onSkipClick checks it.
     */
    private ValueAnimator countdownAnimator;
    /**
     * Set after the first 501 error from the SplashAD so the load is retried at most once.
     */
    private boolean gdtRetried;
    /**
     * Once true, navigateNext does nothing, so callbacks that fire after a banner tap cannot open
     * a second screen.
     */
    private boolean bannerClicked = false;
    /**
     * First banner from the last showBanners call; read by onBannerClick and startImageAd.
     */
    private Banner banner;

    @Override
    protected int getRootView() {
        return R.layout.activity_splash;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected SplashPresenter newPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected void setListener() {
        ivBanner.setOnClickListener(new BannerClickListener(this));
        tvSkip.setOnClickListener(new SkipClickListener(this));
    }

    /**
     * Banner点击事件
     */
    final void onBannerClick(View view) {
        // The flag is set before the animator is cancelled. Cancelling runs onAnimationEnd, which
        // calls navigateNext, and the flag turns that call into a no-op, so only the banner intent
        // below starts.
        bannerClicked = true;
        // Without parsed properties no intent is built and the splash stays open.
        if (banner.getProperties() != null) {
            Intent intent;
            // Target "1" or "2" opens BrowseActivity with the whole properties object. "6" opens
            // MainActivity with the mini-program flag and the source id. Any other target,
            // including null, opens WebViewActivity with the banner title and URL.
            if ("1".equals(banner.getProperties().getTarget()) || "2".equals(banner.getProperties().getTarget())) {
                intent = new Intent(SplashActivity.this, BrowseActivity.class);
                intent.putExtra("banner", banner.getProperties());
            } else if ("6".equals(banner.getProperties().getTarget())) {
                /* 跳转到微信小程序 */
                intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("miniprogramType", true);
                intent.putExtra("bannerSourceId", banner.getProperties().getSourceId());
            } else {
                intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("name", banner.getTitle());
                if (banner.getProperties() != null) {
                    intent.putExtra("aboutyqx", banner.getProperties().getUrl());
                }
            }

            if (countdownAnimator != null) {
                countdownAnimator.cancel();
            }
            finish();
            startActivity(intent);
        }
    }

    /**
     * 跳过显示
     */
    final void onSkipClick(View view) {
        // If the countdown is running, cancel triggers its end listener, which clears the animator
        // and calls navigateNext. Otherwise (no image ad, or the countdown has already ended)
        // navigateNext is called directly.
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
        } else {
            navigateNext();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recordDisplayMetrics();
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        MWConfiguration configuration = new MWConfiguration(this);
        configuration.setLogEnable(false);
        MagicWindowSDK.initSDK(configuration);
        // Links are registered here, before the delayed banner load can reach navigateNext and its
        // router call.
        registerMLinks(this);

        // An empty session id triggers a logout through a new UserCenterPresenter.
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            logoutWithoutSession();
        }
        // When the splash is not the task root: without a data URI it simply closes, and with one
        // it routes the link at once and skips the banner.
        if (!isTaskRoot()) {
            //判断当前activity是不是所在任务栈的根
            if (getIntent().getData() == null) {
                finish();
            } else {
                navigateNext();
            }
        } else {
            // A root launch waits 1000 ms, then loads banners; a null presenter skips the banner
            // step.
            UiUtils.postDelayed(() -> {
                if (mPresenter != null) {
                    ((SplashPresenter) mPresenter).loadBanners();
                } else {
                    navigateNext();
                }
            }, 1000L);
        }

        initChannel();
    }

    /**
     * 获取渠道信息
     */
    private void initChannel() {
        // Reads the channel that Walle wrote into the APK. An empty result or any exception falls
        // back to the literal default channel given to StatService.
        try {
            String channel = WalleChannelReader.getChannel(getApplicationContext());
            StatService.setAppChannel(this, TextUtils.isEmpty(channel) ? "zjx" : channel, true);
        } catch (Exception e) {
            LogUtils.printException(e);
            //默认渠道
            StatService.setAppChannel(this, "zjx", true);
        }
    }

    /**
     * Registers three MLink callbacks. The default builds an intent for MainActivity, "zjxKey1"
     * opens BrowseActivity with the code parameter, and "zjxKey2" opens UserInfoActivity with the
     * userId parameter.
     */
    private void registerMLinks(Context context) {
        //创建默认集合
        MLinkAPIFactory.createAPI(context).registerDefault(new MLinkCallback() {
            @Override
            public void execute(Map map, Uri uri, Context context) {
                MLinkIntentBuilder.buildIntent(map, context, MainActivity.class);
            }
        });
        //创建自定义 Key 的映射集合
        MLinkAPIFactory.createAPI(context).register("zjxKey1", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri uri, Context context) {
                // If the parameter is absent, nothing starts and the splash is not finished.
                if (paramMap.containsKey("code")) {
                    String worksCode = paramMap.get("code");
                    Intent intent = new Intent(context, BrowseActivity.class);
                    intent.putExtra("works_code", worksCode);
                    intent.putExtra("magicWindowInto", true);
                    startActivity(intent);
                    finish();
                }
            }
        });
        MLinkAPIFactory.createAPI(context).register("zjxKey2", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri uri, Context context) {
                if (paramMap.containsKey("userId")) {
                    String userId = paramMap.get("userId");
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("magicWindowInto", true);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * 跳转到下一个界面
     */
    private void navigateNext() {
        // A banner tap has already started its own screen, so any later exit is ignored.
        if (!bannerClicked) {
            // A launch URI is handed to the MLink router and the splash closes.
            if (getIntent().getData() != null) {
                MLinkAPIFactory.createAPI(SplashActivity.this).router(SplashActivity.this, getIntent().getData());
                finish();
            } else {
                // Without a URI, checkYYB decides: success only closes the splash, and failure
                // opens MainActivity and finishes.
                MLinkAPIFactory.createAPI(this).checkYYB(SplashActivity.this, new YYBCallback() {
                    @Override
                    public void onSuccess() {
                        //跳转到应用宝后续操作
                        finish();
                    }

                    @Override
                    public void onFailed(Context context) {
                        //跳转到首页
                        goActivityAndFinish(MainActivity.class);
                    }
                });
            }
        }
    }

    /**
     * Saves densityDpi under "dpi" and density under "density"; for example, a 2.0-density screen
     * stores 320 and 2.0.
     */
    public void recordDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        // noinspection deprecation
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // dpi = dm.densityDpi = dm.density * 160
        // pixel = dip * density
        // pixel = dip * dpi / 160
        // dip = pixel / density
        PreferenceUtil.setInt("dpi", dm.densityDpi);
        PreferenceUtil.setFloat("density", dm.density);
    }

    private void logoutWithoutSession() {
        UserCenterPresenter presenter = new UserCenterPresenter();
        presenter.logout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes these keys so they cannot leave the splash mid-countdown; other
        // keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showBanners(List<Banner> bannerList) {
        // Only the first banner is used; the presenter calls this only with a non-empty list.
        banner = bannerList.get(0);
        // When properties did not arrive as an object, they are parsed from the banner's content
        // string. A JSONException leaves them null, which falls through to navigateNext below.
        if (banner.getProperties() == null) {
            try {
                JSONObject jsonObject = new JSONObject(banner.getContent());
                Banner.Properities properities = JsonUtils.fromJson(jsonObject.toString(),
                        Banner.Properities.class);
                banner.setProperties(properities);
            } catch (JSONException e) {
                LogUtils.printException(e);
            }
        }
        // adType shows exactly one container: "1" the image banner with its countdown, "2" the
        // SplashAD container, "3" the native ad frame. Null properties or any other value skip
        // ads.
        if (banner.getProperties() != null && "1".equals(banner.getProperties().getAdType())) {
            bannerAd.setVisibility(View.VISIBLE);
            gdtAd.setVisibility(View.GONE);
            googleAd.setVisibility(View.GONE);
            startImageAd();
        } else if (banner.getProperties() != null && "2".equals(banner.getProperties().getAdType())) {
            bannerAd.setVisibility(View.GONE);
            gdtAd.setVisibility(View.VISIBLE);
            googleAd.setVisibility(View.GONE);
            startGdtAd();
        } else if (banner.getProperties() != null && "3".equals(banner.getProperties().getAdType())) {
            bannerAd.setVisibility(View.GONE);
            gdtAd.setVisibility(View.GONE);
            googleAd.setVisibility(View.VISIBLE);
            startGoogleAd();
        } else {
            navigateNext();
        }
    }

    @Override
    public void onNoBanner() {
        navigateNext();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory cache once the splash is destroyed.
        Glide.get(this).clearMemory();
    }

    /*
     * 图片 广告
     */
    private void startImageAd() {
        // A relative path gets the resource host prepended, so "/img/a.png" becomes
        // ServerUrls.resourceHost + "/img/a.png"; a path starting with http is used unchanged.
        String path = banner.getPath();
        if (path != null && !path.startsWith("http")) {
            path = ServerUrls.resourceHost + path;
        }
        ImageLoader.loadSplash(path, ivBanner);

        // Counts from countdownSeconds down to 0 over countdownSeconds * 1000 ms; with 3, the
        // label reads 3s, 2s, 1s, 0s at a linear rate.
        countdownAnimator = ValueAnimator.ofInt(countdownSeconds, 0);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.setDuration(countdownSeconds * 1000);
        countdownAnimator.addUpdateListener(animation -> {
            int second = (int) animation.getAnimatedValue();
            tvSkip.setText("跳过 " + second + "s");
        });
        countdownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Listeners are removed and the field cleared so onSkipClick sees no countdown.
                // This listener also runs when the animator is cancelled.
                countdownAnimator.removeAllUpdateListeners();
                countdownAnimator.removeAllListeners();
                countdownAnimator = null;
                navigateNext();
            }
        });
        countdownAnimator.start();
    }

    /*
     * 开屏广告
     */
    public void startGdtAd() {
        // Constructing the SplashAD starts the load into gdtAd and reports back through this
        // activity's SplashADListener methods.
        new SplashAD(this, gdtAd, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", this, 5000);
    }

    @Override
    public void onADDismissed() {
        navigateNext();
    }

    @Override
    public void onNoAD(int i) {
        // Error 501 retries the load once; a second 501 or any other error moves on.
        if (i == 501 && !gdtRetried) {
            gdtRetried = true;
            startGdtAd();
        } else {
            Logger.logError(TAG, "===onNoAD===" + i);
            navigateNext();
        }
    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {
        // A tap on the ad also leaves the splash.
        navigateNext();
    }

    @Override
    public void onADTick(long l) {
        // l is the remaining time in milliseconds. Integer division gives 0 once less than a
        // second remains (999 / 1000 = 0), so the splash leaves then.
        if (l / 1000 == 0) {
            navigateNext();
        }
    }

    /*
     * Google 广告
     */
    private void startGoogleAd() {
        // The native-ad callback replaces any earlier ad view, and load failure, the end of a
        // video or the countdown for an ad without video moves on.
        AdLoader.Builder builder = new AdLoader.Builder(this, "");
        builder.forAppInstallAd(nativeAppInstallAd -> {
            // Each loaded ad inflates a fresh ad_app_install view, fills it, and swaps it in for
            // whatever the frame held.
            NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                    .inflate(R.layout.ad_app_install, null);
            populateAppInstallAd(nativeAppInstallAd, adView);
            googleAd.removeAllViews();
            googleAd.addView(adView);
        });
        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.logError(TAG, "===google 广告加载失败===" + errorCode);
                navigateNext();
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        // Without video, the splash leaves after countdownSeconds * 1000 = 3000 ms; with video,
        // the end callback below moves on instead.
        if (!vc.hasVideoContent()) {
            UiUtils.postDelayed(() -> navigateNext(), countdownSeconds * 1000L);
        }
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
                navigateNext();
            }
        });
        // Asset views are registered with the ad view before their contents are set.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        adView.setMediaView((MediaView) adView.findViewById(R.id.appinstall_media));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        // Price, store and star rating are optional. When absent they are set INVISIBLE, which
        // keeps their layout space. The rating value is set before the view is shown.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes last, after each asset view is registered and filled.
        adView.setNativeAd(nativeAppInstallAd);
    }
}
