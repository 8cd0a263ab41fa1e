package com.cytevia.personal.ui.main;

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

/**
 * 首次启动时的创建作品引导，显示在底部“+”按钮的上方
 */
public class CreateWorkGuideDialogFragment extends BaseDialogFragment {

    public static final String TAG = CreateWorkGuideDialogFragment.class.getSimpleName();

    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * This is read only in onStart, so it must be set before the dialog shows.
     */
    private int anchorY;

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_create_work_guide;
    }

    @Override
    protected void initData() {
        // Tapping the content is the only way out, because the dialog is made not cancelable.
        llContent.setOnClickListener((v) -> {
            onContentClick(v);
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected BasePresenter createPresenter() {
        // The guide has no presenter.
        return null;
    }

    final void onContentClick(View v) {
        // This works even after the host saved its state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Only a tap on the hint closes it.
        getDialog().setCancelable(false);
        WindowManager.LayoutParams params = window.getAttributes();
        // Pinned to the bottom, so y is the distance from the screen bottom up to the top of the
        // add button: the hint's arrow ends just above the button.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With a 1920 px screen and the button top at 1800, y is 120. If anchorY was never set, it
        // stays 0 and y is the whole screen height.
        params.y = Math.max(0, getResources().getDisplayMetrics().heightPixels - anchorY);
        // Dims what lies behind the guide slightly.
        params.dimAmount = 0.3f;
        window.setAttributes(params);
    }

    /**
     * 设置“+”按钮在屏幕上的Y坐标；须在show之前设置
     */
    public void setAnchorY(int anchorY) {
        this.anchorY = anchorY;
    }
}
