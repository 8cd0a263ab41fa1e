/*
 * Shows an update prompt with version, size and change log, and downloads the new APK through
 * DownloadManager when the user accepts. version, apkSize and upgrade come from the arguments
 * bundle and changeLog from its setter; onCreateView reads them once, so they must be set before
 * the dialog is shown. The button handlers are the only way to start a download; each accepting
 * path enqueues one request and keeps its id in a field and in the "downloadId" preference.
 */
package com.cytevia.personal.common;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.utils.PreferenceUtil;

/**
 * Update prompt. upgrade == 2 means forced: only the forced panel shows and Back is swallowed.
 * setDownloadManager may supply the DownloadManager; otherwise the system service is used.
 */
public class UpdateApkDialogFragment extends DialogFragment {
    private String version;
    private String apkSize;
    private String changeLog;
    private int upgrade;
    private Context context;
    private DownloadManager downloadManager;
    /**
     * Stays 0 until startDownload enqueues a request, so getDownloadId returns 0 before any
     * download.
     */
    private long downloadId = 0;
    /**
     * Always this fragment; the cancel and upgrade handlers dismiss through it.
     */
    private UpdateApkDialogFragment dialog = this;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    /**
     * super is called, so the fragment keeps this bundle across recreation. A null bundle throws.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        version = args.getString("version");
        apkSize = args.getString("apkSize");
        // Bundle.getInt gives 0 for a missing key, so an absent "upgrade" shows the optional,
        // non-forced panel.
        upgrade = args.getInt("upgrade");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the dialog gets its content view, which requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removes the window's default background so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View root = inflater.inflate(R.layout.update_apk_dialog, container);
        RelativeLayout upGradeMask = root.findViewById(R.id.up_grade_mask);
        RelativeLayout forceUpgrade = root.findViewById(R.id.force_upgrage);
        if (upgrade == 2) {
            upGradeMask.setVisibility(View.GONE);
            forceUpgrade.setVisibility(View.VISIBLE);
        } else {
            upGradeMask.setVisibility(View.VISIBLE);
            forceUpgrade.setVisibility(View.GONE);
        }
        // Returns true only for Back with upgrade 2, consuming it; any other key, or Back on the
        // optional prompt, falls through to normal handling.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && upgrade == 2);
        Button forceConfirm = root.findViewById(R.id.force_confirm);
        TextView message = root.findViewById(R.id.message);
        Button noUpGrade = root.findViewById(R.id.no_up_grade);
        Button upGrade = root.findViewById(R.id.up_grade);
        TextView appVersion = root.findViewById(R.id.app_version);
        TextView appSize = root.findViewById(R.id.app_size);
        // The label text from resources is joined directly with the raw value.
        appVersion.setText(getResources().getString(R.string.version_name) + version);
        appSize.setText(getResources().getString(R.string.version_size) + apkSize);
        TextView upgradePonits = root.findViewById(R.id.up_grade_points);
        upgradePonits.setText(changeLog);
        noUpGrade.setOnClickListener(new UpdateApkCancelListener(this));
        upGrade.setOnClickListener(new UpdateApkConfirmListener(this));
        // The forced-upgrade listener also gets the button and message view, the same parameters
        // onForceConfirmClick takes.
        forceConfirm.setOnClickListener(new UpdateApkDownloadListener(this, forceConfirm, message));
        return root;
    }

    /**
     * "Later" stores the time of the choice in "lastTime" (the main screen asks again after 3
     * days); upgrading resets it to 0.
     */
    final void onCancelClick(View v) {
        dialog.dismiss();
        PreferenceUtil.setLong("lastTime", System.currentTimeMillis());
    }

    final void onUpgradeClick(View v) {
        dialog.dismiss();
        PreferenceUtil.setLong("lastTime", 0);
        startDownload();
    }

    /**
     * startDownload runs before dismissAllowingStateLoss because it uses getString and
     * getActivity, which need the fragment attached; the button is made unclickable so a second
     * tap cannot enqueue another download.
     */
    final void onForceConfirmClick(Button forceConfirm, TextView message, View source) {
        PreferenceUtil.setLong("lastTime", 0);
        startDownload();
        forceConfirm.setClickable(false);
        message.setText(R.string.down_loading);
        // Dismisses even when the host's state is already saved, where plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    private void startDownload() {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(ServerUrls.apkUrl));
        // Android 10+ accepts only a standard public directory here: the apk goes to Download/zjxiu.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "zjxiu/zjxiu.apk");
        // Title and description use the same string.
        request.setTitle(getString(R.string.download_notification_title));
        request.setDescription(getString(R.string.download_notification_title));
        // The notification shows while downloading and stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        if (downloadManager == null) {
            // Without an injected manager the system service is used, which needs getActivity to
            // be non-null.
            downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        }
        downloadId = downloadManager.enqueue(request);
        // Saved so code outside this fragment can match the finished download by its id.
        PreferenceUtil.setLong("downloadId", downloadId);
    }

    public long getDownloadId() {
        return downloadId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, after the dialog window exists, so the full-screen size replaces the
        // default dialog size.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
