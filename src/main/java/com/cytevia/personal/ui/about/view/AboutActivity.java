/*
 * Runs the About screen, showing the app name and version and routing each bound click to a web
 * page, dialog, clipboard copy, store link or update check. An update check sets up the download
 * manager and registers a download-complete receiver once. It then shows a loading indicator and
 * asks AboutPresenter, which answers through onUpgradeInfo or onCheckFailed; both dismiss the
 * indicator. When a download finishes, the receiver installs the file only if its id matches the
 * update dialog's download, the download succeeded and the archive is signed like this app. The
 * receiver is unregistered in onDestroy.
 */
package com.cytevia.personal.ui.about.view;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.common.UpdateApkDialogFragment;
import com.cytevia.personal.ui.about.presenter.AboutPresenter;
import com.cytevia.personal.ui.share.WeChatShareHelper;
import com.cytevia.personal.ui.webview.WebViewActivity;
import com.cytevia.personal.utils.AppUtils;
import com.cytevia.personal.utils.DownloadHelper;
import com.cytevia.personal.utils.PrefUtils;
import com.cytevia.personal.utils.ToastUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements AboutView {

    private DownloadManager downloadManager;
    private UpdateApkDialogFragment updateDialog;
    private DownloadHelper downloadHelper;
    /**
     * Values from the last update response; version is the "version" string parsed as a float.
     */
    private float version = 0;
    private int upgradeType;
    /**
     * Null until the first update check. Non-null means it is registered, which both
     * checkForUpdate and onDestroy rely on.
     */
    private DownloadCompleteReceiver downloadReceiver;

    @BindView(R.id.app_version)
    TextView appVersion;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_about_eqx;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Shows the app name followed by a space and the installed version name.
        appVersion.setText(getResources().getString(R.string.app_name) + " " + AppUtils.getVersionName(this.getApplicationContext()));
    }

    @Override
    protected void setListener() {

    }

    @OnClick({R.id.iv_back, R.id.follow_eqx, R.id.service_phone, R.id.feedback_text, R.id.app_info,
            R.id.give_praise, R.id.check_update, R.id.share_friend, R.id.qq_group})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.check_update:
                checkForUpdate();
                break;
            case R.id.follow_eqx:
                // Copies a fixed account name to the clipboard first, so the dialog can tell the
                // user it is already copied.
                ClipboardManager manger = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                manger.setText("demo_account");
                showWechatDialog();
                break;
            case R.id.service_phone:
                showCallDialog();
                break;
            case R.id.feedback_text:
                // Both web pages open WebViewActivity with a title under "name" and the URL under
                // a page-specific extra key.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("name", getResources().getString(R.string.feed_back));
                intent.putExtra("feedback", "http://m.app.example/s/feedback");
                startActivity(intent);
                break;
            case R.id.app_info:
                Intent about = new Intent(this, WebViewActivity.class);
                about.putExtra("name", getResources().getString(R.string.about_zjxiu));
                about.putExtra("aboutyqx", "http://m.app.example/s/about");
                startActivity(about);
                break;
            case R.id.give_praise:
                try {
                    // The market: scheme needs an app-store app. Without one, startActivity throws
                    // ActivityNotFoundException and a thank-you toast is shown instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showText("我们已接收到您的心意，感谢您支持我们的产品。");
                }

                break;
            case R.id.qq_group:
                ClipboardManager cbManger = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the group number and tells the user to search for it in QQ.
                cbManger.setText("123456789");
                ToastUtils.showText("QQ群号已经复制到剪切板，进入QQ搜索群并加入交流吧！");
                break;
            default:
                break;
        }
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Set to -1 when the broadcast carries no download id.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // No update dialog was shown, so no download of this screen has finished.
            if (updateDialog == null) {
                return;
            }
            long id2 = updateDialog.getDownloadId();
            // Downloads started elsewhere also trigger this broadcast, so only the update dialog's
            // own download is handled.
            if (id == id2) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(id);
                Cursor cursor = downloadManager.query(query);
                // Returns false when the download's row is gone, and then nothing is installed.
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(cursor
                            .getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    // Installs only a successful download; any other state leaves the file alone.
                    int status = downloadHelper.getStatus(id2);
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        installApk(context, path);
                    }
                }
            }

        }
    }

    /**
     * Starts the package installer for path and returns true only when the file is a non-empty
     * regular file signed like this app. Otherwise nothing is launched and it returns false.
     */
    private static boolean installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        boolean isValid = false;
        File file = new File(path);
        if (file.length() > 0 && file.exists() && file.isFile() && isSignedAsThisApp(context, path)) {
            isValid = true;
            intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return isValid;
    }

    /**
     * Compares the archive's signature set with the installed app's. Returns false when the
     * archive can't be parsed, has no signatures, declares another package name, or the installed
     * info is missing.
     */
    private static boolean isSignedAsThisApp(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Set comparison ignores order and duplicates: archive {A} against installed {A} is
            // true, and {A, B} against {A} is false.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 显示呼叫确认对话框.
     */
    private void showCallDialog() {
        // Confirming dials through onDialConfirm; cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.call_phone)
                .setMessage(getResources().getString(R.string.call_phone_tip, "010-12345678"))
                .setPositiveButton(R.string.confirm, this::onDialConfirm)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    void onShareConfirm(DialogInterface dialog, int which) {
        WeChatShareHelper wsh = new WeChatShareHelper(mContext);
        wsh.open();
    }

    void onDialConfirm(DialogInterface dialog, int which) {
        dialPhone();
    }

    /**
     * 拨打电话.
     */
    private void dialPhone() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-12345678"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 显示微信.
     */
    private void showWechatDialog() {
        // The positive button's action comes from WxOpenListener; cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.hint)
                .setMessage(R.string.already_copy_wx_public_num)
                .setPositiveButton(R.string.open_wx, WxOpenListener.create(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * 检查更新.
     */
    private void checkForUpdate() {
        // Sets up the download manager, and on the first check the completion receiver, before the
        // update check, so a download started from its result can be caught.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // The manager and helper are replaced on every check, and the receiver reads whichever
        // were set last.
        downloadHelper = new DownloadHelper(downloadManager);
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadCompleteReceiver();
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        showLoading(ToastUtils.getString(R.string.checking_update_tip));
        ((AboutPresenter) mPresenter).checkUpdate();
    }

    protected AboutPresenter newPresenter() {
        return new AboutPresenter();
    }

    @Override
    public void onUpgradeInfo(JSONObject object) {
        try {
            JSONObject map = object.getJSONObject("map");
            upgradeType = map.getInt("upgrade");
            // A non-numeric version throws NumberFormatException, which lands in the catch below.
            version = Float.parseFloat(map.getString("version"));

            //upgradeType 为 0 时已是最新版本
            if (upgradeType == 0) {
                ToastUtils.showTextRes(R.string.check_update_is_new);
                return;
            }

            // Versions below 6 by whole number are also reported as current. "5.9" floors to 5.0,
            // which is below 6, so it returns; "6.2" floors to 6.0 and goes on.
            if (6.0F > Math.floor(version)) {
                ToastUtils.showTextRes(R.string.check_update_is_new);
                return;
            }

            if (upgradeType == 1) {
                // With upgrade type 1, it returns silently if less than 86400000 ms (24 hours)
                // have passed since the stored "lastTime". With no stored time, the default of 0
                // lets it pass.
                long lastTime = PrefUtils.getLong("lastTime", 0);
                long time = System.currentTimeMillis();
                if (time - lastTime < 86400000) {
                    return;
                }
            } else if (upgradeType == 2) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns and parse errors, so the loading
            // indicator never stays up.
            dismissLoading();
        }
    }

    @Override
    public void onCheckFailed() {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws, so this only runs after an
        // update check has registered it.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }
}
