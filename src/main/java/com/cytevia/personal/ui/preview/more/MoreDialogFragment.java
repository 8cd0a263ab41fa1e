/*
 * Shows a menu pinned to the bottom of the screen for one work, read from the "page_info"
 * argument, with transfer, delete and cancel rows. Transfer starts TransferActivity for a result
 * under REQUEST_TRANSFER, and only a RESULT_OK answer in onActivityResult counts. Delete first
 * asks for confirmation; deleteWork then calls PreviewApi.deleteFoto and judges the JSON "code".
 * On either success the fragment posts a DataChangedEvent, dismisses itself, and then notifies the
 * Callback2 if one was set. preLoad must have filled page before any click, because both actions
 * read its id.
 */
package com.cytevia.personal.ui.preview.more;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.DataChangedEvent;
import com.cytevia.personal.R;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.ui.preview.PreviewApi;
import com.cytevia.personal.ui.preview.transfer.TransferActivity;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Bottom sheet of the preview's "more" button for a saved work ("page_info"): give the work to
 * another account (TransferActivity) or delete it. Either outcome is reported to the Callback2 and
 * posts a DataChangedEvent so the work lists reload.
 */
public class MoreDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = MoreDialogFragment.class.getSimpleName();

    /**
     * Request code that onActivityResult matches; a result for any other request code is passed
     * over.
     */
    private static final int REQUEST_TRANSFER = 120;

    /**
     * Read in preLoad; transfer and delete both need it to be non-null.
     */
    private LongPage page;
    /**
     * Optional: every use checks for null, so without setCallback the dialog still posts its event
     * and dismisses.
     */
    private Callback2 callback;

    public interface Callback2 {
        void onWorkDeleted();

        void onWorkTransferred();
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    protected void preLoad() {
        // The caller must put a LongPage under "page_info" in the arguments bundle before the
        // fragment is shown.
        page = (LongPage) getArguments().getSerializable("page_info");
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_more;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; the only network call is made directly in deleteWork.
        return null;
    }

    @Override
    protected void setListener() {
        // Clicks on all three rows go to onClick, which switches on the view id.
        getView().findViewById(R.id.tv_transfer).setOnClickListener(this);
        getView().findViewById(R.id.tv_delete).setOnClickListener(this);
        getView().findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same bottom-sheet window as the share dialog.
        getDialog().setCanceledOnTouchOutside(true);
        // Window settings are applied in onStart, once the dialog's window exists; MATCH_PARENT
        // width with BOTTOM gravity stretches it across the foot of the screen.
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.animate_dialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_transfer:
                // The dialog stays open until TransferActivity answers, so the result reaches it.
                Intent intent = new Intent(mActivity, TransferActivity.class);
                // TransferActivity receives the work's id under "work_id".
                intent.putExtra("work_id", page.getId());
                // Started from the fragment rather than the activity, so the result comes back to
                // this fragment's onActivityResult.
                startActivityForResult(intent, REQUEST_TRANSFER);
                break;
            case R.id.tv_delete:
                // The positive button calls deleteWork through a method reference that fits
                // DialogInterface.OnClickListener; the negative button only closes the alert.
                new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("确定删除此作品？")
                        .setPositiveButton("确认", this::deleteWork).setNegativeButton("取消", null).show();
                break;
            case R.id.tv_cancel:
                // Allowing state loss lets the dismiss go through even after the host has saved
                // its state.
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TRANSFER && resultCode == Activity.RESULT_OK) {
            // The event goes out before the dismiss and the callback, so lists listening on the
            // bus reload whatever the callback does next.
            EventBus.getDefault().post(new DataChangedEvent());
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.onWorkTransferred();
            }
        }
    }

    /**
     * Shows loading, then sends the delete asynchronously; the dialog and which arguments are
     * unused, and the outcome arrives in the ResponseCallback below.
     */
    final void deleteWork(DialogInterface dialog, int which) {
        showLoading();
        ApiFactory.create(PreviewApi.class).deleteFoto(page.getId()).enqueue(new ResponseCallback(null) {
            @Override
            protected void onSuccess(JSONObject result) {
                // The reply can arrive after the fragment was removed; in that case nothing is
                // touched, not even the loading indicator.
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                // Only a body with code 200 counts as deleted; for example, a reply carrying
                // {"code":500,"msg":"..."} takes the else branch and toasts that msg.
                if (result.optInt("code") == 200) {
                    UiUtils.postShortToast("删除成功");
                    EventBus.getDefault().post(new DataChangedEvent());
                    dismissAllowingStateLoss();
                    if (callback != null) {
                        callback.onWorkDeleted();
                    }
                } else {
                    String msg = result.optString("msg");
                    // optString returns an empty string when msg is absent, so the fixed retry
                    // message is shown instead.
                    UiUtils.postShortToast(msg.isEmpty() ? "删除失败，请重试" : msg);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base class handles the failure first; then the same isAdded check guards the
                // UI.
                super.onFail(response);
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                UiUtils.postShortToast("删除失败，请重试");
            }
        });
    }
}
