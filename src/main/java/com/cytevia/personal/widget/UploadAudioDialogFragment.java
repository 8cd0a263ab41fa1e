/*
 * A small centred dialog fragment that the user can't close by touch or Back. Back instead opens a
 * confirmation alert asking whether to cancel the music upload. setListener installs the key
 * handler, and showCancelUploadDia builds that alert once and reuses it. Confirming calls the
 * CancelUploadListener given to setCancelUploadListener, then dismisses the fragment.
 * onCreateDialog and onStart only style the window.
 */
package com.cytevia.personal.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.UiUtils;

public class UploadAudioDialogFragment extends BaseDialogFragment {
    public static final String TAG = UploadAudioDialogFragment.class.getSimpleName();

    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.tv_progress)
    TextView tvProgress;

    /**
     * Optional; when it is null, confirming the alert only dismisses this fragment.
     */
    private CancelUploadListener cancelUploadListener;
    /**
     * Confirmation alert, created on the first Back press and kept for later presses.
     */
    private AlertDialog dialog;

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_upload_audio;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {
        // With no dialog yet, no key handler is installed, so Back is not intercepted.
        if (getDialog() != null) {
            getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                boolean flag = false;
                // Back is consumed (true) and opens the confirmation instead of closing. Other
                // keys return false and keep their normal handling. The isShowing check in
                // showCancelUploadDia stops repeated Back events from showing the alert twice.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    showCancelUploadDia();
                    flag = true;
                }
                return flag;
            });
        }
    }

    private void showCancelUploadDia() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mActivity).setTitle("确认取消音乐上传么？")
                    .setPositiveButton("确认", (dialog, which) -> {
                        if (cancelUploadListener != null) {
                            cancelUploadListener.cancelUpload();
                        }
                        // dismissAllowingStateLoss avoids the exception a plain dismiss would
                        // throw if this runs after the host saved its state.
                        dismissAllowingStateLoss();
                    }).setNegativeButton("取消", null).create();
            // The alert can't be cancelled by Back or an outside touch; only its buttons close it,
            // and 取消, having a null listener, just closes it.
            dialog.setCancelable(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void initData() {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Runs only on API 23+, where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists: white window
        // background, dark status-bar icons and a transparent status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.white);
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // 字体颜色为深色
            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Back and outside touches can't close the dialog, which leaves Back to the key
            // listener set in setListener.
            getDialog().setCancelable(false);
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            // A fixed 115dp square, centred, with dimAmount 0 so the screen behind is not
            // darkened.
            wl.width = UiUtils.dpToPx(115);
            wl.height = UiUtils.dpToPx(115);
            wl.dimAmount = 0f;
            window.setAttributes(wl);
            // Replaces the white background that onCreateDialog set on API 23+.
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.comm_dialog_bg);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setCancelUploadListener(CancelUploadListener cancelUploadListener) {
        this.cancelUploadListener = cancelUploadListener;
    }

    public interface CancelUploadListener {
        void cancelUpload();
    }
}
