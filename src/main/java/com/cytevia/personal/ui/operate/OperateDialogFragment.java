/*
 * Shows a bottom menu of actions for one LongPage: edit, preview, share, settings, delete and
 * cancel. Call setLongPage before the dialog shows, because initData and every action read page
 * with no null check. Preview and edit pass the page's id and code, and share and settings pass
 * the whole page as "page_info"; each starts its activity and then dismisses. Delete asks for
 * confirmation in an AlertDialog, then calls OperatePresenter, which reports back through
 * onDeleteSuccess or onDeleteFailure. A successful delete posts a DataChangedEvent on the default
 * EventBus so list screens can reload.
 */
package com.cytevia.personal.ui.operate;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.DataChangedEvent;
import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.ui.edit.EditActivity;
import com.cytevia.personal.ui.edit.setting.SettingActivity;
import com.cytevia.personal.ui.preview.PreviewActivity;
import com.cytevia.personal.ui.share.ShareActivity;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

public class OperateDialogFragment extends BaseDialogFragment implements View.OnClickListener, OperateView {
    public static final String TAG = OperateDialogFragment.class.getSimpleName();

    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_preview)
    TextView tvPreview;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * The page every action works on; set through setLongPage and read without a null check.
     */
    private LongPage page;

    public void setLongPage(LongPage page) {
        this.page = page;
    }

    private void showDeleteConfirm() {
        // The positive button routes to onDeleteConfirmed; the negative button has no listener, so
        // it only closes the alert and leaves this menu open.
        new AlertDialog.Builder(mActivity)
                .setTitle("提醒")
                .setMessage("确认删除此作品么？")
                .setPositiveButton("删除", this::onDeleteConfirmed)
                .setNegativeButton("取消", null)
                .show();
    }

    private void openPreview() {
        Intent intent = new Intent(mActivity,PreviewActivity.class);
        // Preview and edit get only id and code, while setting and share get the whole page object
        // under "page_info".
        intent.putExtra("page_id",page.getId());
        intent.putExtra("page_code",page.getCode());
        startActivity(intent);
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws if the fragment
        // state has already been saved by the time the new activity takes over.
        dismissAllowingStateLoss();
    }

    private void openSetting() {
        Intent intent = new Intent(mActivity, SettingActivity.class);
        intent.putExtra("page_info", page);
        startActivity(intent);
        dismissAllowingStateLoss();
    }

    private void openShare() {
        Intent intent = new Intent(mActivity, ShareActivity.class);
        intent.putExtra("page_info", page);
        startActivity(intent);
        dismissAllowingStateLoss();
    }

    private void openEdit() {
        Intent intent = new Intent(mActivity, EditActivity.class);
        intent.putExtra("page_id",page.getId());
        intent.putExtra("page_code",page.getCode());
        startActivity(intent);
        dismissAllowingStateLoss();
    }

    private void deletePage() {
        // The loading indicator stays up until the presenter calls onDeleteSuccess or
        // onDeleteFailure, and both of them dismiss it.
        showLoading();
        ((OperatePresenter) mPresenter).deletePage(page.getId());
    }

    /**
     * createPresenter delegates here, so a subclass can override this to supply its own
     * OperatePresenter.
     */
    protected OperatePresenter newPresenter() {
        return new OperatePresenter();
    }

    void onDeleteConfirmed(DialogInterface dialog, int which) {
        deletePage();
    }

    @Override
    public void onDeleteSuccess() {
        dismissLoading();
        UiUtils.postShortToast(R.string.delete_success);
        // Subscribers to DataChangedEvent, such as LongPageFragment, reload their lists after a
        // delete.
        EventBus.getDefault().post(new DataChangedEvent());
        dismissAllowingStateLoss();
    }

    @Override
    public void onDeleteFailure() {
        dismissLoading();
        // On failure the menu stays open, so the user can try again or pick another action.
        UiUtils.postShortToast(R.string.delete_failure);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_operate;
    }

    @Override
    protected void initData() {
        // When open status is 2, the share item is marked unavailable with hint text and hint
        // color, and onClick ignores share taps for the same value.
        if (page.getOpenStatus() == 2) {
            tvShare.setText("分享（私密作品不可分享）");
            tvShare.setTextColor(getResources().getColor(R.color.theme_txt_hint1));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // isFastClick drops rapid repeat taps, so a double tap can't start two activities or two
        // confirmations.
        if (UiUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_edit:
                openEdit();
                break;
            case R.id.tv_preview:
                openPreview();
                break;
            case R.id.tv_share:
                if (page.getOpenStatus() != 2) {
                    openShare();
                }
                break;
            case R.id.tv_setting:
                openSetting();
                break;
            case R.id.tv_delete:
                showDeleteConfirm();
                break;
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart, when the dialog and its window exist: the menu
        // sits at the bottom, full width and as tall as its content, with a custom animation.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.animate_dialog);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    @Override
    protected void setListener() {
        // All six items share one click handler, which dispatches on view id.
        tvEdit.setOnClickListener(this);
        tvPreview.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }
}
