/*
 * A small undimmed popup near the top-right corner offering three actions on the vote results:
 * toggle the sort order, save as an image, or pick one of four background colours. The caller sets
 * the colour index, sort state and callback before showing it, since initData reads them to
 * highlight the current colour and label the sort action. Sort and save report to the callback and
 * then close the popup. A colour pick reports and moves the highlight but leaves the popup open. A
 * click that CommonUtils.isFastClick flags is ignored.
 */
package com.cytevia.personal.ui.edit.vote;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.CommonUtils;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class VoteDataManageDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = VoteDataManageDialogFragment.class.getSimpleName();
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.v_color0)
    View vColor0;
    @BindView(R.id.v_color1)
    View vColor1;
    @BindView(R.id.v_color2)
    View vColor2;
    @BindView(R.id.v_color3)
    View vColor3;

    // 结果回调
    private VoteDataManageCallback listener;
    // 当前颜色样式
    private int colorIndex;
    // 当前排序状态
    private boolean sortDescending;

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_vote_data_manage;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; the dialog only forwards user choices to its callback.
        return null;
    }

    @Override
    protected void setListener() {
        tvSort.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        vColor0.setOnClickListener(this);
        vColor1.setOnClickListener(this);
        vColor2.setOnClickListener(this);
        vColor3.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        updateColorViews(colorIndex);
        updateSortText();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the content view is set, which is why it happens while
        // the dialog is created rather than in onStart.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // From API 23 on, the status bar is made transparent with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A tap outside closes the popup without calling the callback.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.animate_dialog_fade);

        WindowManager.LayoutParams params = window.getAttributes();
        // The popup is 160dp wide with its height fitted to content. Because gravity is top-right,
        // x is the 10dp gap from the right edge and y the 78dp gap from the top. dimAmount 0
        // leaves the screen behind undimmed.
        params.width = UiUtils.dpToPx(160);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0f;
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.y = UiUtils.dpToPx(78);
        params.x = UiUtils.dpToPx(10);
        window.setAttributes(params);
    }

    public void setColorIndex(int index) {
        colorIndex = index;
    }

    public void setSortDescending(boolean descending) {
        sortDescending = descending;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_sort:
                if (listener != null) {
                    // The flag only flips when a callback exists. The new value is sent, so true
                    // asks for high-to-low order. The popup closes in either case.
                    sortDescending = !sortDescending;
                    listener.onSortChanged(sortDescending);
                }
                // Closing with state loss allowed avoids an exception if the host's state has
                // already been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.tv_save:
                if (listener != null) {
                    listener.onSaveRequested();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.v_color0:
                selectColor(0);
                break;
            case R.id.v_color1:
                selectColor(1);
                break;
            case R.id.v_color2:
                selectColor(2);
                break;
            case R.id.v_color3:
                selectColor(3);
                break;
        }
    }

    private void selectColor(int index) {
        // The highlight moves even when no callback is set; the activity's colour only changes
        // through the callback.
        updateColorViews(index);
        if (listener != null) {
            listener.onColorSelected(index);
        }
    }

    /**
     * 更新颜色样式
     *
     * @param index index
     */
    private void updateColorViews(int index) {
        // Exactly one swatch gets the grey oval for indexes 0 to 3. Any other index leaves all
        // four transparent.
        vColor0.setBackgroundResource(index == 0 ? R.drawable.shape_bg_grey_oval : R.color.transparent);
        vColor1.setBackgroundResource(index == 1 ? R.drawable.shape_bg_grey_oval : R.color.transparent);
        vColor2.setBackgroundResource(index == 2 ? R.drawable.shape_bg_grey_oval : R.color.transparent);
        vColor3.setBackgroundResource(index == 3 ? R.drawable.shape_bg_grey_oval : R.color.transparent);
    }

    private void updateSortText() {
        // The label names the action a tap will take. While sorted, it offers to restore the
        // default order; otherwise it offers the high-to-low sort.
        tvSort.setText(sortDescending ? "恢复默认排序" : "由高到低排序");
    }

    public void setCallback(VoteDataManageCallback callback) {
        this.listener = callback;
    }

    /**
     * Package-private callback implemented by VoteDataActivity. Each method runs from this
     * dialog's click handling.
     */
    interface VoteDataManageCallback {
        /**
         * 排序改变
         *
         * @param descending 是否由高到低
         */
        void onSortChanged(boolean descending);

        /**
         * 请求保存图片
         */
        void onSaveRequested();

        /**
         * 选择颜色
         *
         * @param colorIndex index
         */
        void onColorSelected(int colorIndex);
    }
}
