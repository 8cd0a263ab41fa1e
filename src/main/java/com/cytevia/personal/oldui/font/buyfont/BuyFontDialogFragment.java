/*
 * Shows a centred dialog of fixed size that lists the personal and enterprise prices of a Font
 * passed in the arguments, and greys out the options already bought. preLoad reads the Font and
 * initData fills the views from it. When no Font is present, the price views keep their layout
 * text and neither row gets a click listener. The close view dismisses the dialog, and the
 * presenter comes from an overridable factory method.
 */
package com.cytevia.personal.oldui.font.buyfont;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Font;
import com.cytevia.personal.utils.UiUtils;

/**
 * 功能：购买字体的弹框
 */

public class BuyFontDialogFragment extends BaseDialogFragment implements View.OnClickListener,BuyFontView{

    public static final String TAG =  BuyFontDialogFragment.class.getSimpleName();
    @BindView(R.id.tv_personal) TextView tvPersonal;
    @BindView(R.id.tv_enterprise) TextView tvEnterprise;
    @BindView(R.id.close)View close;
    @BindView(R.id.rl_personal)RelativeLayout rlPersonal;
    @BindView(R.id.rl_enterprise)RelativeLayout rlEnterprise;

    private Font font;

    @Override
    protected int getRootView() {
        return R.layout.fragment_dialog_buy_font;
    }

    @Override
    protected void setListener() {
        close.setOnClickListener(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Subclasses can override this factory to supply a different presenter.
     */
    protected BuyFontPresenter newPresenter(){
        return new BuyFontPresenter();
    }

    @Override
    protected void initData() {
        // A null font leaves the views untouched. With isPaid 0 both rows take clicks. Otherwise
        // the personal row is greyed out, and the enterprise row takes clicks while license is 0
        // and is greyed out otherwise.
        if(font != null){
            // Each price is shown as its value followed by the unit text, so a price of 30 reads
            // "30秀点".
            tvPersonal.setText(font.getPrice()+"秀点");
            tvEnterprise.setText(font.getBusiness_price()+"秀点");

            //判断能否点击
            if (font.getIsPaid() == 0) {
                //点击
                rlPersonal.setOnClickListener(this);
                rlEnterprise.setOnClickListener(this);
            } else {
                //灰色背景
                rlPersonal.setBackgroundResource(R.drawable.shape_bg_buy_font_gray);
                //企业版是否已购买
                if (font.getLicense() == 0) {
                    //点击
                    rlEnterprise.setOnClickListener(this);
                }else{
                    //灰色背景
                    rlEnterprise.setBackgroundResource(R.drawable.shape_bg_buy_font_gray);
                }
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                    // Allowing state loss avoids an exception if the click arrives after the
                    // host's state has been saved.
                    dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart, once the dialog's window exists. The 300 by 240 dp
        // size is converted to pixels for the device density.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = Gravity.CENTER;
        params.width = UiUtils.dpToPx(300);
        params.height = UiUtils.dpToPx(240);

        window.setAttributes(params);
        // Touching outside the dialog does not cancel it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void preLoad() {
        Bundle bundle = getArguments();
        if(bundle != null){
            // The Font must be stored as a Serializable under the key "font". If the key is
            // missing, font stays null.
            font = (Font) bundle.getSerializable("font");
        }
    }


}
