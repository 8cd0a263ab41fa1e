/*
 * Runs the app's main screen, which shows two pages in a pager kept in step with two bottom radio
 * buttons. Both the buttons' check listener and the pager's page-change listener go through
 * selectTab. initData builds the pages and registers a download-complete receiver and a
 * login-state receiver, which onDestroy unregisters. It also asks for storage write permission
 * before the presenter loads data, and clears a picture cache folder in the background. onResume
 * looks for a crash file and offers a recovery dialog. A finished download that matches the update
 * dialog's id is passed to the system installer, but only if its package name and signatures match
 * the running app.
 */
package com.cytevia.personal.ui.main.view;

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
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.cytevia.personal.R;
import com.cytevia.personal.app.AppPaths;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.common.UpdateApkDialogFragment;
import com.cytevia.personal.oldui.receiver.LoginStateReceiver;
import com.cytevia.personal.ui.edit.EditActivity;
import com.cytevia.personal.ui.find.FindFragment;
import com.cytevia.personal.ui.main.presenter.MainPresenter;
import com.cytevia.personal.ui.preview.ThemePreviewHelper;
import com.cytevia.personal.ui.preview.theme.ChooseThemeDialogFragment;
import com.cytevia.personal.ui.user.view.UserFragment;
import com.cytevia.personal.utils.BackgroundTask;
import com.cytevia.personal.utils.ClickUtils;
import com.cytevia.personal.utils.DownloadTracker;
import com.cytevia.personal.utils.PrefUtils;
import com.cytevia.personal.utils.ToastUtils;
import com.cytevia.personal.widget.ConfirmCancelDialog;
import com.cytevia.personal.widget.CustomViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the check listener for both tab buttons, and as a ThemeSelectListener so that a chosen
 * theme id reaches ThemePreviewHelper.preview.
 */
public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ThemeSelectListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * These view fields are filled by MainActivity_ViewBinding from the activity_main layout; each
     * lookup is required, so a missing or mistyped view fails at bind time rather than on first
     * use.
     */
    @BindView(R.id.create_btn)
    RadioButton createButton;
    @BindView(R.id.my_self)
    RadioButton mySelfButton;
    @BindView(R.id.my_self_red_dot_img)
    ImageView mMyselfRedImg;
    @BindView(R.id.main_viewpager)
    CustomViewPager mViewPager;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.iv_add)
    ImageView ibAdd;

    /**
     * These flags are static, so they are shared by every instance of this activity and outlive
     * any single one.
     */
    public static boolean isPendingRecovery = false;
    public static boolean isPendingUpdate = false;
    public static boolean isMainPageActive = false;
    /**
     * Starts at -1 so that the first selectTab(0) passes its currentTab != index check; after that
     * it only holds 0 or 1.
     */
    public int currentTab = -1;

    /**
     * Starts at 0, so the first back press is always more than 3000 ms later and only shows the
     * exit toast.
     */
    private long lastBackPressTime;

    //fragment
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    //下载广播
    private DownloadTracker downloadTracker;
    private DownloadManager downloadManager;
    private DownloadCompleteReceiver downloadCompleteReceiver;

    /**
     * Set from the "to_page_list" extra in onNewIntent and cleared after its first use in
     * onResume.
     */
    private boolean openPageListOnResume;
    private LoginStateReceiver loginStateReceiver;
    /**
     * Null when no recovery dialog is open; onResume reads it to avoid showing a second copy.
     */
    private ConfirmCancelDialog recoveryDialog;
    /**
     * The download receiver does nothing while this is null, and otherwise only handles the
     * download id this dialog reports.
     */
    private UpdateApkDialogFragment updateApkDialog;

    /**
     * 刷新小红点
     */
    private void refreshRedDots() {
        // Each flag defaults to false when it was never saved, so a dot is only updated for types
        // whose flag was stored as true; nothing here hides a dot.
        if (PrefUtils.getBoolean(PrefUtils.KEY_SHOW_RED_DOT_1, false)) {
            updateRedDot(1);
        }
        if (PrefUtils.getBoolean(PrefUtils.KEY_SHOW_RED_DOT_2, false)) {
            updateRedDot(2);
        }
    }


    /**
     * 安装apk
     */
    private static boolean installApk(Context context, String filePath) {
        boolean isInstalled = false;

        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(filePath);
        // A missing or empty file is rejected before the costlier archive parse, and the signature
        // check keeps any package other than this app from reaching the installer. The NEW_TASK
        // flag is needed because the context may come from a broadcast receiver rather than an
        // activity. The method returns true once the installer screen is started, not when
        // installation finishes.
        if (file.length() > 0 && file.exists() && file.isFile() && isSignedAsThisApp(context, filePath)) {
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            isInstalled = true;
        }

        return isInstalled;
    }

    /**
     * 校验apk包名与签名是否与当前应用一致
     */
    private static boolean isSignedAsThisApp(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, which is
        // treated as not matching.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signatures element by element in order, so the archive
            // must carry the same certificates, in the same order, as the installed app.
            return installedInfo.signatures != null
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Handle the back button.
     */
    private void back() {
        long time = System.currentTimeMillis();
        // For example, a press at 10000 ms shows the toast, a press at 12000 ms (2000 ms later)
        // finishes, but a press at 14000 ms after 10000 ms (4000 ms later) only shows the toast
        // again.
        if (time - lastBackPressTime > 3000) {
            lastBackPressTime = time;
            ToastUtils.showShortToast(R.string.click_to_exit);
        } else {
            finish();
        }
    }

    /**
     * 初始化fragments集合
     */
    private void initFragments() {
        // List order must match the tab indices: index 0 is the page for createButton and index 1
        // the page for mySelfButton. The same list instance backs the pager adapter.
        fragments = new ArrayList<>();
        fragments.add(new FindFragment());
        fragments.add(new UserFragment());
    }
    /**
     * 创建首页Presenter
     */
    protected MainPresenter createMainPresenter() {
        // createPresenter returns this, and initData and onRequestPermissionsResult cast
        // mPresenter back to MainPresenter.
        return new MainPresenter();
    }

    private float scrollOffset = 0f;

    /**
     * 判断是否有异常退出文件
     */
    private boolean hasCrashFile() {
        // The mere existence of this file triggers the recovery dialog; onRecoveryDialogResult
        // builds the same path, so the two must stay in agreement.
        String crashFilePath = AppPaths.BASE_DIR + "/crash.txt";
        File crashFile = new File(crashFilePath);
        return crashFile.exists();
    }

    /**
     * 显示场景恢复对话框
     */
    private void showRecoveryDialog() {
        recoveryDialog = new ConfirmCancelDialog();
        recoveryDialog.setTitle(ToastUtils.getString(R.string.recover_scene_title));
        recoveryDialog.setMessage(ToastUtils.getString(R.string.recover_scene_detail));
        // The listener receives a DialogInterface button code, which onRecoveryDialogResult
        // switches on.
        recoveryDialog.setOnClickListener(this::onRecoveryDialogResult);
        recoveryDialog.setPositiveButtonText(R.string.confirm);
        recoveryDialog.setNegativeButtonText(R.string.cancel);
        recoveryDialog.show(getSupportFragmentManager(), "SHOW_RECOVERY_DIALOG");
    }

    /**
     * 关闭场景恢复对话框
     */
    private void dismissRecoveryDialog() {
        try {
            if (recoveryDialog != null) {
                // dismissAllowingStateLoss lets this run from onDestroy after state has been saved
                // without throwing, and clearing the field lets a later onResume show a new
                // dialog.
                recoveryDialog.dismissAllowingStateLoss();
                recoveryDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 响应场景恢复对话框事件
     */
    void onRecoveryDialogResult(int which) {
        // Confirming opens EditActivity with entrance "recovery" and leaves the crash file in
        // place; cancelling deletes the file so the dialog is not offered again. Any other code
        // simply dismisses.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent(mContext, EditActivity.class);
                intent.putExtra("entrance", "recovery");
                startActivity(intent);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                String crashFilePath = AppPaths.BASE_DIR + "/crash.txt";
                File crashFile = new File(crashFilePath);
                if (crashFile.exists()) {
                    crashFile.delete();
                }
                break;
        }
        dismissRecoveryDialog();
    }

    /**
     * 更新红点显示状态
     *
     * @param notificationType 红点类型
     */
    public void updateRedDot(int notificationType) {
        switch (notificationType) {
            case 1:

                break;
            case 2:
                mMyselfRedImg.setVisibility(notificationType == currentTab ? View.INVISIBLE : View
                        .VISIBLE);
                break;
            default:
                break;
        }
    }

    void onAddClicked(View view) {
        // Rapid repeat taps are dropped, so only one theme dialog is opened per tap burst.
        if (ClickUtils.isFastClick()) {
            return;
        }
        StatService.onEvent(mContext, "1", "eventLabel", 1);
        ChooseThemeDialogFragment dialogFragment = new ChooseThemeDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), ChooseThemeDialogFragment.TAG);
    }

    @Override
    public void onThemeSelected(String themeId) {
        ThemePreviewHelper.preview(themeId);
    }

    /**
     * 修改底部标签状态
     */
    public void selectTab(int index) {
        // Re-selecting the current tab does nothing, which also ends the listener loop:
        // setChecked(true) fires onCheckedChanged, which calls selectTab with the same index and
        // returns at once. Both buttons are cleared first so that exactly one stays checked; an
        // index other than 0 or 1 leaves currentTab unchanged. For example, from -1, selectTab(0)
        // sets currentTab to 0 and moves the pager to 0.
        if (currentTab != index) {
            createButton.setChecked(false);
            mySelfButton.setChecked(false);
            switch (index) {
                case 0:
                    currentTab = 0;
                    createButton.setChecked(true);
                    break;
                case 1:
                    currentTab = 1;
                    mySelfButton.setChecked(true);
                    break;
            }
            mViewPager.setCurrentItem(currentTab);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return createMainPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //初始化fragment
        initFragments();
        fragmentManager = getSupportFragmentManager();
        //设置首页viewPager
        mViewPager.setNoScroll(true);
        // The adapter is given the same list built by initFragments, so it must be filled before
        // this call.
        mViewPager.setAdapter(new MainFragmentAdapter(fragmentManager, fragments));
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new MainPageChangeListener());
        // Runs while currentTab is still -1, so the first button becomes checked.
        selectTab(0);

        //注册下载广播
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The tracker wraps the same DownloadManager that the receiver queries, so both see the
        // same download ids.
        downloadTracker = new DownloadTracker(downloadManager);
        downloadCompleteReceiver = new DownloadCompleteReceiver();
        // Every receiver registered here is unregistered in onDestroy; unregistering one that was
        // never registered would throw.
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager
                .ACTION_DOWNLOAD_COMPLETE));

        //注册登陆状态广播
        loginStateReceiver = new LoginStateReceiver();
        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered at runtime
        // like this one.
        registerReceiver(loginStateReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // Request code 100 must match the check in onRequestPermissionsResult. loadData runs at
        // once if permission is already granted, otherwise only after the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 还没有授权，申请授权
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE},
                    100);
        } else {
            ((MainPresenter) mPresenter).loadData();
        }

        //清理碎图文件
        new BackgroundTask<Void>() {
            @Override
            protected Void doInBackground() {
                // Runs off the main thread; the post-execute step does nothing with the result.
                ClickUtils.deleteFile(new File(AppPaths.BASE_DIR + "/picCache"));
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

            }
        }.execute();

    }


    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.create_btn:
                    selectTab(0);
                    break;
                case R.id.my_self:
                    selectTab(1);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadCompleteReceiver);
        unregisterReceiver(loginStateReceiver);
        dismissRecoveryDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to false when the extra is absent; setIntent makes later getIntent calls return
        // this newest intent.
        openPageListOnResume = intent.getBooleanExtra("to_page_list", false);
        setIntent(intent);
        handleNewIntent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // 用户授权了才采取动作
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ((MainPresenter) mPresenter).loadData();
            } else {
                ToastUtils.showToast("未获取文件读取权限！");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (openPageListOnResume) {
            // Moving the pager fires onPageSelected, which calls selectTab(1), so the buttons
            // follow.
            mViewPager.setCurrentItem(1);
            openPageListOnResume = false;
        }
        // 判断是否存在异常退出的文件
        if (hasCrashFile() && (recoveryDialog == null || !recoveryDialog.isVisible())) {
            showRecoveryDialog();
        }
    }

    @Override
    protected void setListener() {
        createButton.setOnCheckedChangeListener(this);
        mySelfButton.setOnCheckedChangeListener(this);
        // Tab changes arrive through onCheckedChanged, and the add icon opens the theme dialog.
        ibAdd.setOnClickListener(this::onAddClicked);
    }

    private void handleNewIntent() {
    }

    public class MainPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the buttons matching pages changed programmatically; when the change came from
            // selectTab itself, this call is a no-op.
            selectTab(position);
            refreshRedDots();
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1.
            long broadcastDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (updateApkDialog == null) {
                return;
            }
            long dialogDownloadId = updateApkDialog.getDownloadId();
            // Only the download that the update dialog tracks is handled; any other completed
            // download is ignored.
            if (broadcastDownloadId == dialogDownloadId) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(broadcastDownloadId);
                Cursor cursor = downloadManager.query(query);
                // moveToFirst is false when the download record no longer exists, in which case
                // nothing is installed.
                if (cursor.moveToFirst()) {
                    String downloadLocalUri = cursor.getString(cursor
                            .getColumnIndex(DownloadManager
                                    .COLUMN_LOCAL_FILENAME));
                    int downloadStatus = downloadTracker.getStatus(dialogDownloadId);
                    // Failed or unfinished downloads are ignored without notice; only a successful
                    // status leads to installation.
                    if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                        installApk(context, downloadLocalUri);
                    }
                }
            }
        }
    }
}
