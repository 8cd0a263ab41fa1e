/*
 * Hosts the main screen: a pager of four fragments that is changed only through four radio
 * buttons, plus the add button, update checks, draft handling and crash recovery. initData sets
 * everything up in order: EventBus registration, pager, broadcast receivers and the storage
 * permission, then tasks delayed by 500, 1000 and 2000 ms. onDestroy undoes those registrations.
 * The presenter reports back through showVersionInfo, onViewVersionLoaded and
 * onSensitiveWordsLoaded, and DownloadCompleteReceiver installs the finished file whose id matches
 * the update dialog's download. Push messages and page-list requests arrive through the launch or
 * new intent and are acted on in onResume, while EventBus events update the unread dots and
 * status-bar colors.
 */
package com.cytevia.personal.ui.main;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import cn.magicwindow.MLink;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.cytevia.personal.CacheEntry;
import com.cytevia.personal.CacheManager;
import com.cytevia.personal.IntHolder;
import com.cytevia.personal.MsgUnreadHolder;
import com.cytevia.personal.PushMsgReceivedEvent;
import com.cytevia.personal.R;
import com.cytevia.personal.StatusBarUtils;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.UserLogoutEvent;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BaseFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.common.UpdateApkDialogFragment;
import com.cytevia.personal.model.domain.MsgUnread;
import com.cytevia.personal.model.domain.PushMsg;
import com.cytevia.personal.oldui.receiver.LoginStateReceiver;
import com.cytevia.personal.ui.author.AuthorFragment;
import com.cytevia.personal.ui.edit.EditActivity;
import com.cytevia.personal.ui.find.FindFragment;
import com.cytevia.personal.ui.login.third.ThirdLoginFragment;
import com.cytevia.personal.ui.message.MessageFragment;
import com.cytevia.personal.ui.preview.PreviewHtmlUtils;
import com.cytevia.personal.ui.theme.ThemeRepository;
import com.cytevia.personal.ui.user.UserFragment;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.DownloadStatusReader;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.BaseAsyncTask;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.ConfirmCancelDialog;
import com.cytevia.personal.widget.CustomViewPager;
import com.tencent.bugly.Bugly;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 主activity，首页
 */
public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, EditGuideDialogFragment.GuideFinishListener, MainView {

    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.vp_main)
    CustomViewPager mViewPager;
    @BindView(R.id.rb_selection)
    RadioButton rbSelection;
    @BindView(R.id.rb_find)
    RadioButton rbFind;
    @BindView(R.id.rb_message)
    RadioButton rbMessage;
    @BindView(R.id.rb_mine)
    RadioButton rbMine;
    @BindView(R.id.tv_message_dot)
    TextView tvMesasgeDot;
    @BindView(R.id.tv_author_dot)
    TextView tvAuthorDot;
    @BindView(R.id.iv_add)
    ImageView ibAdd;
    /**
     * Index of the selected pager page, 0 to 3; selectTab compares against it, so selecting the
     * same index again only refreshes the status bar.
     */
    public int currentTab = 0;
    private List<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Push payload taken from the launch or new intent; onResume acts on it once and resets it to
     * null.
     */
    private PushMsg pushMsg;
    /**
     * Time in ms of the back press that showed the exit toast; a second press within 3000 ms of it
     * finishes the activity.
     */
    private long lastBackPressTime;
    /**
     * Set from the "to_page_list" extra in onNewIntent and cleared in onResume after switching to
     * tab 3.
     */
    private boolean openPageListOnResume;
    /**
     * Most recently shown update dialog; DownloadCompleteReceiver reads its download id and
     * ignores broadcasts while it is null.
     */
    private UpdateApkDialogFragment updateDialog;
    private DownloadManager downloadManager;
    private DownloadStatusReader downloadHelper;
    private DownloadCompleteReceiver downloadReceiver;
    private LoginStateReceiver loginStateReceiver;
    /**
     * Kept so onResume can skip a new dialog while one is visible and so dismissRecoveryDialog can
     * close it.
     */
    private ConfirmCancelDialog recoveryDialog;

    @Override
    protected BasePresenter createPresenter() {
        return createMainPresenter();
    }

    @Override
    protected void preLoad() {
        // A launch from a push notification carries the PushMsg inside a bundle extra; it is only
        // stored here and handled in onResume.
        Bundle bundle = getIntent().getBundleExtra("push_msg");
        if (bundle != null) {
            pushMsg = (PushMsg) bundle.getSerializable("push_msg");
        }
        // 小程序调起
        if (getIntent().getBooleanExtra("miniprogramType", false)) {
            // The result of sendReq is not checked, and startup carries on normally after the
            // request is sent.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            String userName = getIntent().getStringExtra("bannerSourceId");
            if (TextUtils.isEmpty(userName)) {
                // 默认username
                userName = "YOUR_MINIPROGRAM_USERNAME";
            }
            // 拉起的小程序的username
            req.userName = userName;
            // 拉起正式版小程序
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            wxapi.sendReq(req);
        }
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_main;
    }

    protected MainPresenter createMainPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void setListener() {
        rbSelection.setOnCheckedChangeListener(this);
        rbFind.setOnCheckedChangeListener(this);
        rbMessage.setOnCheckedChangeListener(this);
        rbMine.setOnCheckedChangeListener(this);
        ibAdd.setOnClickListener((v) -> {
            onAddClick(v);
        });
    }

    /**
     * isFastClick drops rapid repeat taps. Until "create_guide" is true, which
     * EditGuideDialogFragment writes on its last tap, a tap shows that guide and the theme chooser
     * opens afterwards through onGuideFinished; later taps open the chooser directly.
     */
    final void onAddClick(View v) {
        if (!CommonUtils.isFastClick()) {
            StatService.onEvent(mContext, "1", "eventLabel", 1);
            if (!PreferenceUtil.getBoolean("create_guide", false)) {
                EditGuideDialogFragment guideDialog = new EditGuideDialogFragment();
                guideDialog.setFinishListener(MainActivity.this);
                guideDialog.show(getSupportFragmentManager(), EditGuideDialogFragment.TAG);
            } else {
                openThemeChooser();
            }
        }
    }

    private void openThemeChooser() {
        ThemeRepository.INSTANCE.selectThemeFor(this);
    }

    @Override
    public void onGuideFinished() {
        openThemeChooser();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        MLink.getInstance(this).deferredRouter();
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.theme_main_color));
        // 注册EventBus
        EventBus.getDefault().register(this);
        initFragments();
        // 初始化导航栏
        fragmentManager = getSupportFragmentManager();
        // Swiping is disabled so pages change only through selectTab; an offscreen limit of 3
        // keeps all four fragments alive alongside the current one.
        mViewPager.setNoScroll(true);
        mViewPager.setAdapter(new MainFragmentAdapter(fragmentManager, fragments));
        mViewPager.setCurrentItem(0);
        mViewPager.setOffscreenPageLimit(3);
        // 初始化下载，检查更新
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadHelper = new DownloadStatusReader(downloadManager);
        // Both receivers registered here are unregistered in onDestroy; the login-state receiver
        // listens for ACTION_TIME_TICK, which the system sends once per minute.
        downloadReceiver = new DownloadCompleteReceiver();
        this.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        loginStateReceiver = new LoginStateReceiver();
        registerReceiver(loginStateReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // The update check needs storage permission: with it the check runs now, otherwise it runs
        // from onRequestPermissionsResult under request code 100 once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            ((MainPresenter) mPresenter).checkUpdate();
        }
        // Runs 500 ms later inside try/catch, so a failure while showing the guide is logged
        // instead of escaping from the posted task.
        UiUtils.postDelayed(() -> {
            try {
                showWorkGuideIfFirstLaunch();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }, 500);
        // 检查是否有草稿
        checkDraft();
        // mPresenter is checked because this runs 2000 ms later; the loaded version comes back in
        // onViewVersionLoaded.
        UiUtils.postDelayed(() -> {
            if (mPresenter != null) {
                ((MainPresenter) mPresenter).loadViewVersion();
            }
        }, 2000);
        // 初始化bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // 请求敏感词
        ((MainPresenter) mPresenter).loadSensitiveWords();
        // An empty session id means no user is logged in: the stored push token is bound and, 500
        // ms later, the third-party login dialog is shown.
        if (TextUtils.isEmpty(SessionUtils.getSessionId())) {
            // 第三方推送
            uploadPushToken();
            UiUtils.postDelayed(() -> showThirdLoginDialog(), 500);
        }
    }

    private void showThirdLoginDialog() {
        try {
            ThirdLoginFragment thirdLoginFragment = new ThirdLoginFragment();
            thirdLoginFragment.show(getSupportFragmentManager(), ThirdLoginFragment.TAG);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Passes the stored "push_token" value, null when none was saved, together with the fixed type
     * "2".
     */
    private void uploadPushToken() {
        ((MainPresenter) mPresenter).bindPushToken(PreferenceUtil.getString("push_token", null), "2");
    }

    private void showWorkGuideIfFirstLaunch() {
        // The "2.1.0" flag is set right after the dialog is shown, so this guide appears at most
        // once while that preference persists; the dialog is anchored at the add button's
        // on-screen Y coordinate.
        if (!PreferenceUtil.getBoolean("2.1.0", false)) {
            CreateWorkGuideDialogFragment guideDialog = new CreateWorkGuideDialogFragment();
            int[] posGuidePos = new int[2];
            ibAdd.getLocationOnScreen(posGuidePos);
            guideDialog.setAnchorY(posGuidePos[1]);
            guideDialog.show(getSupportFragmentManager(), CreateWorkGuideDialogFragment.TAG);
            PreferenceUtil.setBoolean("2.1.0", true);
        }
    }

    /**
     * After 1000 ms, a cached "draft" entry with a value brings up a non-cancelable dialog that
     * either opens the draft or removes it. The return means the picture cache is cleared only
     * when no draft exists.
     */
    private void checkDraft() {
        UiUtils.postDelayed(() -> {
            final CacheEntry draftEntry = CacheManager.getInstance().get("draft");
            if (draftEntry != null && draftEntry.getValue() != null) {
                new AlertDialog.Builder(MainActivity.this).setTitle("提醒").setMessage("您有未完成的作品").setPositiveButton("进入作品", (dialog, which) -> openDraft(draftEntry, dialog, which)).setNegativeButton("取消", MainActivity::clearDraft).setCancelable(false).show();
                return;
            }
            clearPicCache();
        }, 1000);
    }

    /**
     * Hands the draft value to EditActivity as "page_draft"; the cache entry itself stays in
     * place.
     */
    final void openDraft(CacheEntry draftEntry, DialogInterface dialog, int which) {
        Intent intent = new Intent(MainActivity.this, EditActivity.class);
        intent.putExtra("page_draft", draftEntry.getValue());
        startActivity(intent);
    }

    static final void clearDraft(DialogInterface dialog, int which) {
        CacheManager.getInstance().remove("draft");
    }

    /**
     * Runs as a background task: a missing picCache folder under the app directory is created and
     * an existing one is passed to CommonUtils.deleteFile; onResult does nothing.
     */
    private void clearPicCache() {
        new BaseAsyncTask<Void>() {
            @Override
            protected Void doInBackground() {
                File picCacheDir = new File(StoragePaths.appDir + "/picCache");
                if (!picCacheDir.exists()) {
                    picCacheDir.mkdir();
                } else {
                    CommonUtils.deleteFile(picCacheDir);
                }
                return null;
            }

            @Override
            protected void onResult(Void result) {

            }
        }.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 matches the storage request made in initData; a denial shows a toast
        // and skips the update check.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ((MainPresenter) mPresenter).checkUpdate();
            } else {
                UiUtils.postShortToast("未获取文件读取权限！");
            }
        }
    }

    @Override
    public void showVersionInfo(JSONObject resultJson) {
        // Reads map.upgrade. A value of 0 does nothing. A value of 1 shows the dialog only when
        // more than 259200000 ms (3 days) have passed since the stored "lastTime". A value of 2
        // shows it every time, and other values are ignored. A missing key throws a JSONException,
        // which the catch only logs.
        try {
            if (resultJson != null) {
                JSONObject map = resultJson.getJSONObject("map");
                int upgrade = map.getInt("upgrade");
                String version = map.getString("version"); // 版本号
                String message = map.getString("message");// 升级提示
                String size = map.getString("size");// 安装包大小
                if (upgrade != 0) {
                    if (upgrade == 1) {
                        long lastTime = PreferenceUtil.getLong("lastTime", 0);
                        // 3天间隔弹框
                        if (System.currentTimeMillis() - lastTime > 259200000) {
                            showUpdateDialog(upgrade, version, message, size);
                        }
                    } else if (upgrade == 2) {
                        showUpdateDialog(upgrade, version, message, size);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
        }
    }

    /**
     * A new dialog is built on each call and stored in updateDialog, so DownloadCompleteReceiver
     * always matches against the download id of the latest one.
     */
    private void showUpdateDialog(int upgrade, String version, String msg, String size) {
        updateDialog = new UpdateApkDialogFragment();
        updateDialog.setContext(mContext);
        updateDialog.setDownloadManager(downloadManager);
        updateDialog.setChangeLog(msg);
        Bundle bundle = new Bundle();
        bundle.putString("apkSize", size);
        bundle.putString("version", version);
        bundle.putInt("upgrade", upgrade);
        updateDialog.setArguments(bundle);
        updateDialog.show(fragmentManager, "UpdateApk");
    }

    @Override
    public void onViewVersionLoaded(String version) {
        PreviewHtmlUtils.refreshTemplate(version);
    }

    @Override
    public void onSensitiveWordsLoaded(List<String> sensitiveWord) {
        // Stores the list as a JSON string under "sensitive_words".
        PreferenceUtil.setString("sensitive_words", JsonUtils.toJson(sensitiveWord));
    }

    /**
     * 初始化展示的fragment
     */
    private void initFragments() {
        // List order sets the pager index: 0 FindFragment, 1 AuthorFragment, 2 MessageFragment, 3
        // UserFragment, matching the indices passed to selectTab.
        fragments = new ArrayList<>();
        fragments.add(new FindFragment());
        fragments.add(new AuthorFragment());
        fragments.add(new MessageFragment());
        fragments.add(new UserFragment());
    }

    /**
     * 底部导航切换事件处理
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the newly checked button acts, and unchecking events are ignored; choosing rb_find
        // selects page 1 and also hides the author dot.
        if (isChecked) {
            switch (compoundButton.getId()) {
                case R.id.rb_selection:
                    selectTab(0);
                    break;
                case R.id.rb_find:
                    selectTab(1);
                    tvAuthorDot.setVisibility(View.GONE);
                    break;
                case R.id.rb_message:
                    selectTab(2);
                    break;
                case R.id.rb_mine:
                    selectTab(3);
                    break;
            }
        }
    }

    public void selectTab(int index) {
        // updateStatusBar runs even when the index is unchanged, which the login and logout
        // handlers rely on. currentTab is set before setChecked because checking a button calls
        // onCheckedChanged and then selectTab again. With currentTab already equal to the index,
        // that nested call only refreshes the status bar, so the recursion stops there.
        updateStatusBar(index);
        if (currentTab != index) {
            // 切换tab
            currentTab = index;
            rbSelection.setChecked(index == 0);
            rbFind.setChecked(index == 1);
            rbMessage.setChecked(index == 2);
            rbMine.setChecked(index == 3);
            mViewPager.setCurrentItem(currentTab);
        }
    }

    private void updateStatusBar(int currentTab) {
        // Example: tab 0 gives theme_main_color top and bottom with result false. Tab 1, or any
        // tab above 0 while logged in, gives a white top (bg_title below API 23), a white bottom
        // and result true. Tab 2 or 3 while logged out gives theme_not_login on top and
        // theme_main_color below.
        int colorId = R.color.theme_main_color;
        int bottomColor;
        boolean result = false;
        boolean isLogin = !TextUtils.isEmpty(SessionUtils.getSessionId());
        // 设置上下状态栏颜色
        if (currentTab > 0) {
            if (isLogin || currentTab == 1) {
                colorId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? R.color.white : R.color.bg_title;
                bottomColor = R.color.white;
                result = true;
            } else {
                colorId = R.color.theme_not_login;
                bottomColor = R.color.theme_main_color;
            }
        } else {
            bottomColor = R.color.theme_main_color;
        }
        StatusBarUtils.setStatusBarColorCompat(this,
                ContextCompat.getColor(this, colorId),
                ContextCompat.getColor(this, bottomColor),
                result);
    }

    /**
     * A crash.txt file in the app directory marks a previous crash; onResume offers recovery for
     * as long as the file exists.
     */
    private boolean hasCrashLog() {
        String crashLogPath = StoragePaths.appDir + "/crash.txt";
        File crashLog = new File(crashLogPath);
        return crashLog.exists();
    }

    private void showRecoveryDialog() {
        recoveryDialog = new ConfirmCancelDialog();
        recoveryDialog.setTitle(UiUtils.getString(R.string.recover_scene_title));
        recoveryDialog.setMessage(UiUtils.getString(R.string.recover_scene_detail));
        // Confirm opens EditActivity with entrance "recovery", and cancel deletes crash.txt so the
        // prompt stops coming back. In both cases the dialog is then dismissed and the field
        // cleared.
        recoveryDialog.setOnClickListener((which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Intent intent = new Intent(mContext, EditActivity.class);
                    intent.putExtra("entrance", "recovery");
                    startActivity(intent);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    String crashLogPath = StoragePaths.appDir + "/crash.txt";
                    File crashLog = new File(crashLogPath);
                    if (crashLog.exists()) {
                        crashLog.delete();
                    }
                    break;
            }
            dismissRecoveryDialog();
        });
        recoveryDialog.setPositiveButtonText(R.string.confirm);
        recoveryDialog.setNegativeButtonText(R.string.cancel);
        recoveryDialog.show(getSupportFragmentManager(), "SHOW_RECOVERY_DIALOG");
    }

    /**
     * dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss can throw after
     * state is saved. Resetting the field to null lets onResume show a new dialog later.
     */
    private void dismissRecoveryDialog() {
        try {
            if (recoveryDialog != null) {
                recoveryDialog.dismissAllowingStateLoss();
                recoveryDialog = null;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 两次返回键操作回退
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        // Example: a press at 0 ms shows the toast. A press at 2500 ms would then finish the
        // activity, while one at 4000 ms shows the toast again and starts a new 3000 ms window.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 3000) {
            lastBackPressTime = currentTime;
            UiUtils.postShortToast(R.string.click_to_exit);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests come from intents: "to_page_list" opens tab 3, and a push message switches
        // to tab 2 after 500 ms and posts PushMsgReceivedEvent. Each is cleared afterwards so it
        // acts only once.
        if (openPageListOnResume) {
            selectTab(3);
            openPageListOnResume = false;
        }
        // 检查推送
        if (pushMsg != null) {
            UiUtils.postDelayed(() -> selectTab(2), 500);
            EventBus.getDefault().post(new PushMsgReceivedEvent());
            pushMsg = null;
        }
        if (hasCrashLog()) {
            // Skipped while a recovery dialog is visible, so repeated resumes do not stack
            // dialogs.
            if (recoveryDialog == null || !recoveryDialog.isVisible()) {
                // 弹框恢复场景
                showRecoveryDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initData; unregisterReceiver throws for a receiver that
        // was never registered, so this relies on initData having run.
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(loginStateReceiver);
        dismissRecoveryDialog();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
        Glide.get(this).clearMemory();
    }

    /**
     * 是否打开页面管理列表界面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the fields that onResume reads, and calls setIntent so later getIntent calls see
        // this intent instead of the launch one.
        openPageListOnResume = intent.getBooleanExtra("to_page_list", false);
        Bundle bundle = intent.getBundleExtra("push_msg");
        if (bundle != null) {
            pushMsg = (PushMsg) bundle.getSerializable("push_msg");
        }
        setIntent(intent);
        refreshAfterIntent();
    }

    /**
     * 更新未读消息
     */
    @Subscribe
    public void onUpdateUnreadMsg(MsgUnreadHolder event) {
        MsgUnread msgUnread = event.getMsgUnread();
        if (msgUnread != null) {
            // The message dot shows when any of the five counts is positive; a null MsgUnread
            // leaves the dot as it was.
            if (msgUnread.getNewCollectCount() > 0 || msgUnread.getNewCommentCount() > 0 || msgUnread.getNewFansCount() > 0 || msgUnread.getNewMsgCount() > 0 || msgUnread.getNewUpvoteCount() > 0) {
                tvMesasgeDot.setVisibility(View.VISIBLE);
            } else {
                tvMesasgeDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 登出处理
     */
    @Subscribe
    public void onUserLogoutEvent(UserLogoutEvent event) {
        tvMesasgeDot.setVisibility(View.GONE);
        tvAuthorDot.setVisibility(View.GONE);
        // Selecting the current tab again reruns updateStatusBar, so the colors switch to the
        // logged-out scheme; the login handler does the same in the other direction.
        selectTab(currentTab);
    }

    /**
     * 登录处理
     */
    @Subscribe
    public void onUserLoginEvent(UserLoginEvent event) {
        selectTab(currentTab);
    }

    /**
     * 更新作者Tab新作品
     */
    @Subscribe
    public void onUpdateNewWorksEvent(IntHolder event) {
        // A count above 0 shows the author dot; 0 or less hides it.
        int newProducts = event.getCount();
        tvAuthorDot.setVisibility(newProducts > 0 ? View.VISIBLE : View.GONE);
    }

    private void refreshAfterIntent() {
    }

    private boolean installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkPath);
        // Launches the installer only for a non-empty regular file whose signature matches the
        // installed app; otherwise it returns false and launches nothing.
        if (file.length() > 0 && file.exists() && file.isFile() && hasMatchingSignature(context, apkPath)) {
            // From API 24 a file:// URI may not leave the app, so the file provider hands it over.
            Uri apkUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                    : Uri.parse("file://" + apkPath);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the archive parses, carries signatures, has this app's package name,
     * and its signature array equals the installed one element by element in the same order; any
     * exception gives false.
     */
    private boolean hasMatchingSignature(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
            return false;
        }
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //检查下载状态
            long myDownloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // updateDialog is set only in showUpdateDialog; a completed download before any update
            // dialog reaches here with it null and is ignored.
            if (updateDialog == null) {
                return;
            }
            long downloadId = updateDialog.getDownloadId();
            // Only the download whose id equals the update dialog's is handled; broadcasts for
            // other downloads are ignored.
            if (myDownloadID == downloadId) {
                // 获取下载文件
                DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
                myDownloadQuery.setFilterById(myDownloadID);
                Cursor myDownload = downloadManager.query(myDownloadQuery);
                // Installs only when the row exists and the status is STATUS_SUCCESSFUL, using the
                // local filename column as the APK path.
                if (myDownload.moveToFirst()) {
                    int fileNameIdx = myDownload.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                    String fileName = myDownload.getString(fileNameIdx);
                    int status = downloadHelper.getStatus(downloadId);
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        installApk(context, fileName);
                    }
                }
            }
        }
    }

}
