/*
 * Shows a full-screen dialog that pages through two privacy guide images, with a dot indicator and
 * a close button. initData fills the RollPagerView with a StaticPagerAdapter over the image
 * resources. onCreateDialog styles the status bar on newer systems, and onStart sizes and animates
 * the window. setListener wires the close button to onCloseClick.
 */
package com.cytevia.personal.ui.user;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.widget.BannerColorPointHintView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

/**
 * 隐私设置指导 弹窗
 *
 */

public class PrivacySettingGuideDialogFragment extends BaseDialogFragment {

    @BindView(R.id.roll_pager)
    RollPagerView rollPager;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    public static final String TAG = PrivacySettingGuideDialogFragment.class.getSimpleName();

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_privacy_setting_guide;
    }

    @Override
    protected void initData() {

        // The page count and page order come from this array, so adding a drawable id here adds a
        // page.
        final int[] images = {R.drawable.pic_privacy_guide0, R.drawable.pic_privacy_guide1};

        StaticPagerAdapter staticPagerAdapter = new StaticPagerAdapter() {
            @Override public int getCount() {
                return images.length;
            }

            @Override public View getView(ViewGroup container, int position) {
                // A new ImageView is built for each requested position and sized to fill the
                // pager. getCount returns the array length, which keeps positions within valid
                // array indexes.
                ImageView view = new ImageView(mActivity);
                ViewGroup.LayoutParams layoutParams =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(layoutParams);

                view.setImageResource(images[position]);
                return view;
            }
        };

        rollPager.setAdapter(staticPagerAdapter);
        rollPager.setHintView(new BannerColorPointHintView(mActivity, getResources().getColor(R.color.white),
                getResources().getColor(R.color.white40p)));
    }

    @Override @NonNull public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Applies only on API 23 (M) and above, which the light status bar flag needs. It sets a
        // white window background, makes system icons draw dark, and makes the status bar
        // transparent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            dialog.getWindow().setBackgroundDrawableResource(R.color.white);
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside taps close this dialog. The window fills the screen in both directions, and a
        // dim of 0 leaves whatever is behind it undarkened.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.animate_dialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    @Override
    protected void setListener() {
        ivClose.setOnClickListener(new PrivacySettingGuideClickListener(this));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * dismissAllowingStateLoss avoids the exception that dismiss would throw if the host state has
     * already been saved.
     */
    final void onCloseClick(View v) {
        dismissAllowingStateLoss();
    }
}
