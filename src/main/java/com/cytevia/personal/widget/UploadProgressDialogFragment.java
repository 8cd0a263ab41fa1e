/*
 * A centred dialog fragment with a description, a progress bar and a percent label. Callers update
 * it through setDesc and setProgress. Back is caught and opens a confirmation alert asking whether
 * to cancel the preview. Confirming calls the registered CancelUploadListener and dismisses the
 * fragment, and every dismissal resets the bar to 0, so a reused instance starts empty.
 */
package com.cytevia.personal.widget;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;

public class UploadProgressDialogFragment extends BaseDialogFragment {
    public static final String TAG = UploadProgressDialogFragment.class.getSimpleName();

    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.tv_progress)
    TextView tvProgress;

    private CancelUploadListener cancelUploadListener;
    private AlertDialog dialog;

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_upload_progress;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {
        if (getDialog() != null) {
            // Back is consumed and opens the confirmation; other keys return false and are handled
            // normally.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    showCancelUploadDia();
                    flag = true;
                }
                return flag;
            });
        }
    }

    private void showCancelUploadDia() {
        // Built once and reused. Its positive button notifies the listener, if any, before
        // dismissing with state loss allowed.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mActivity).setTitle("确认取消预览么？")
                    .setPositiveButton("确认", (dialog, which) -> {
                        if (cancelUploadListener != null) {
                            cancelUploadListener.cancelUpload();
                        }
                        dismissAllowingStateLoss();
                    }).setNegativeButton("取消", null).create();
            dialog.setCancelable(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is used without a null check here, so this fragment must be shown as a
        // dialog.
        getDialog().setCancelable(false);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // Sized to its content and centred, with a light 0.2 dim behind it.
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.dimAmount = 0.2f;
        window.setAttributes(wl);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.comm_dialog_bg);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        pb.setProgress(0);  // 每次消失时进度归零
    }

    public void setDesc(String desc) {
        // The null checks mean calls made before the views are bound are dropped, not stored for
        // later.
        if (tvDesc != null) {
            tvDesc.setText(desc);
        }
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        if (pb != null) {
            pb.setProgress(progress);
        }
        if (tvProgress != null) {
            // The label shows the raw value, e.g. 45 becomes "45 %". The value is not clamped
            // here, while ProgressBar.setProgress clamps to its own range.
            tvProgress.setText(progress + " %");
        }
    }

    public void setCancelUploadListener(CancelUploadListener cancelUploadListener) {
        this.cancelUploadListener = cancelUploadListener;
    }

    public interface CancelUploadListener {
        void cancelUpload();
    }
}
