/*
 * Shows a small centered profile card for a works author, given as a WorksInfo.UserInfoBean.
 * newInstance stores the bean, and initData fills in the name with a gender icon, the VIP badge,
 * the introduction, and a circular avatar over a blurred copy of that avatar. onStart sets the
 * window's size and animation. The check button is wired in setListener through
 * ProfileClickListener; it opens UserInfoActivity for that author and closes the card.
 */
package com.cytevia.personal.ui.user.dialog;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.ImageLoader;
import com.cytevia.personal.R;
import com.cytevia.personal.app.ServerUrls;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.WorksInfo;
import com.cytevia.personal.ui.user.info.UserInfoActivity;
import com.cytevia.personal.utils.PathUtils;
import com.cytevia.personal.utils.UiUtils;

/**
 * 用户个人信息
 */
public class UserInfoDialogFragment extends BaseDialogFragment {

    @BindView(R.id.btn_check)
    Button btnCheck;

    @BindView(R.id.iv_bg)
    ImageView ivBg;

    @BindView(R.id.iv_user_avatar)
    ImageView ivUserAvatar;

    @BindView(R.id.iv_vip)
    ImageView ivVip;

    @BindView(R.id.tv_user_desc)
    TextView tvUserDesc;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    private WorksInfo.UserInfoBean userInfo;

    /**
     * The bean is kept in a field that initData and onCheckClick both read through its getters, so
     * it must be non-null before the fragment is shown.
     */
    public static UserInfoDialogFragment newInstance(WorksInfo.UserInfoBean userInfo) {
        UserInfoDialogFragment fragment = new UserInfoDialogFragment();
        fragment.userInfo = userInfo;
        return fragment;
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_user_info;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setListener() {
        btnCheck.setOnClickListener(new ProfileClickListener(this));
    }

    /**
     * Sends the author's id under the "userId" extra, the key UserInfoActivity reads in preLoad
     * and onNewIntent. It then dismisses with state loss allowed, so the dismiss does not fail if
     * the host's state was already saved.
     */
    final void onCheckClick(View view) {
        Intent intent = new Intent(mActivity, UserInfoActivity.class);
        intent.putExtra("userId", userInfo.getId());
        startActivity(intent);
        dismissAllowingStateLoss();
    }

    @Override
    protected void initData() {
        tvUserName.setText(userInfo.getAuthorName());

        // 调整性别 logo
        int nameIconSize = UiUtils.dpToPx(14);
        // Sex 1 picks the man icon, and any other value gets the woman icon. In both branches the
        // second setBounds leaves the icon as a 14dp square, drawn to the right of the name.
        if (userInfo.getSex() == 1) {
            Drawable manDrawable = getResources().getDrawable(R.drawable.ic_man);
            manDrawable.setBounds(0, 0, manDrawable.getMinimumWidth(), manDrawable.getMinimumHeight());
            manDrawable.setBounds(0, 0, nameIconSize, nameIconSize);

            tvUserName.setCompoundDrawables(null, null, manDrawable, null);
        } else {
            Drawable womanDrawable = getResources().getDrawable(R.drawable.ic_woman);
            womanDrawable.setBounds(0, 0, womanDrawable.getMinimumWidth(), womanDrawable.getMinimumHeight());
            womanDrawable.setBounds(0, 0, nameIconSize, nameIconSize);

            tvUserName.setCompoundDrawables(null, null, womanDrawable, null);
        }
        // Only apply status 2 shows the VIP badge.
        ivVip.setVisibility(userInfo.getApplyStatus() == 2 ? View.VISIBLE : View.GONE);
        tvUserDesc.setText(userInfo.getIntroduction());
        String avatarUrl = userInfo.getHeadImg();
        // An avatar path that does not contain "qlogo" is passed through
        // PathUtils.trimLeadingSlashes and prefixed with RESOURCE_HOST. A null path is passed on
        // unchanged.
        if (avatarUrl != null && !avatarUrl.contains("qlogo")) {
            avatarUrl = ServerUrls.RESOURCE_HOST + PathUtils.trimLeadingSlashes(avatarUrl);
        }
        ImageLoader.loadCircleOptional(avatarUrl,
                R.dimen.img_width_common, R.dimen.img_height_common,
                ivUserAvatar, R.drawable.ic_user_default);

        // The background reuses the same resolved avatar URL, loaded blurred.
        ImageLoader.loadBlurred(avatarUrl, ivBg);
    }

    @Override
    public void onStart() {
        super.onStart();

        // In onStart the dialog window is available to configure: a touch outside closes the card,
        // and the window is centered at 280 by 360 dp with the animate_dialog animation.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.animate_dialog); // 添加动画
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = UiUtils.dpToPx(280);
        params.height = UiUtils.dpToPx(360);
        window.setAttributes(params);
    }
}
