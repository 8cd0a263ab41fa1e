/*
 * Shows a fixed sequence of three guide images in a dialog that neither the back key nor an
 * outside touch can close. initData shows the first image and moves guideStep to 1, and each tap
 * on the image shows the next one. The tap made once guideStep equals the array length stores the
 * "create_guide" preference as true, dismisses the dialog and notifies the listener. That listener
 * is called only if setFinishListener was given one before that tap.
 */
package com.cytevia.personal.ui.main;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;

/**
 * 编辑页面的DialogFragment引导
 */
public class EditGuideDialogFragment extends BaseDialogFragment {

    public static final String TAG = EditGuideDialogFragment.class.getSimpleName();
    private static int[] guidePics = {R.drawable.pic_create_guide0, R.drawable.pic_create_guide1, R.drawable.pic_create_guide2};
    /**
     * Index of the next image to show: 1 after initData, then 2 and 3 after two taps, so the third
     * tap finishes the guide.
     */
    private int guideStep;
    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    private GuideFinishListener finishListener;

    public interface GuideFinishListener {
        void onGuideFinished();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_edit_guide;
    }

    @Override
    protected void setListener() {
        ivGuide.setOnClickListener((v) -> {
            onGuideClick(v);
        });
    }

    final void onGuideClick(View view) {
        if (guideStep == guidePics.length) {
            PreferenceUtil.setBoolean("create_guide", true);
            dismissAllowingStateLoss();
            if (finishListener != null) {
                finishListener.onGuideFinished();
            }
        } else {
            ivGuide.setImageDrawable(getResources().getDrawable(guidePics[guideStep++]));
        }
    }


    @Override
    protected void initData() {
        ivGuide.setImageDrawable(getResources().getDrawable(guidePics[guideStep++]));
        // Consuming KEYCODE_BACK keeps the back key from closing the dialog, so the guide can end
        // only through taps on the image.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.animate_dialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = UiUtils.dpToPx(240);
        params.height = UiUtils.dpToPx(400);
        window.setAttributes(params);
    }

    public void setFinishListener(GuideFinishListener finishListener) {
        this.finishListener = finishListener;
    }
}
