/*
 * Shows a small hint dialog near the top of the screen that closes when its content is tapped.
 * initData attaches a ChangeUserNameHintClickListener to llContent, and that listener calls back
 * into onContentClick. onStart reads yOffset to place the window, so setYOffset must run before
 * the dialog starts for the offset to apply.
 */
package com.cytevia.personal.ui.user;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.UiUtils;

/**
 * 更改用户名提示提示
 *
 */

public class ChangeUserNameHintDialogFragment extends BaseDialogFragment {

    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * Pixel offset added to the window's y position. It stays 0 unless setYOffset is called.
     */
    private int yOffset;

    public static final String TAG = ChangeUserNameHintDialogFragment.class.getSimpleName();

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_change_user_name_hint;
    }

    @Override
    protected void initData() {
        llContent.setOnClickListener(new ChangeUserNameHintClickListener(this));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    final void onContentClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {

        super.onStart();
        Window window = getDialog().getWindow();
        // The dialog is not cancelable, so neither the back key nor an outside tap closes it.
        getDialog().setCancelable(false);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Example: if dpToPx(25) returns 50 and yOffset is 100, the window sits 150 px below the
        // top edge.
        params.y = yOffset + UiUtils.dpToPx(25);
        params.dimAmount = 0.3f;
        window.setAttributes(params);

    }

    /**
     * 设置Y轴 偏移量
     *
     * @param yOffset
     */
    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }
}
