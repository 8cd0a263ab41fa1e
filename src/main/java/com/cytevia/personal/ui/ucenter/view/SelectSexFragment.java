/*
 * Dialog for choosing sex, coded as the strings "1" and "2", that reports the choice through
 * UserInfoCallback.onSexChanged. The caller calls setSex and setCallback before showing it.
 * initData checks the radio button that matches the current code. Tapping a choice checks it,
 * reports its code and dismisses at once.
 */
package com.cytevia.personal.ui.ucenter.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.UiUtils;

public class SelectSexFragment extends BaseDialogFragment {

    @BindView(R.id.boy_wrapper)
    RadioButton boyText;

    @BindView(R.id.girl_wrapper)
    RadioButton girlText;

    UserInfoCallback callback;

    /**
     * Current code. initData treats null or empty as "1".
     */
    private String sex;

    public void setCallback(UserInfoCallback callback) {
        this.callback = callback;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getRootView() {
        return R.layout.select_sex_fragment;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        if (TextUtils.isEmpty(sex)) {
            sex = "1";
        }
        // Only "2" selects girl; any other value, such as "0", checks boy.
        if (sex.equals("2")) {
            boyText.setChecked(false);
            girlText.setChecked(true);
        } else {
            girlText.setChecked(false);
            boyText.setChecked(true);
        }
    }

    @OnClick({R.id.sex_back, R.id.boy_wrapper, R.id.girl_wrapper})
    public void onClick(View view) {
        if (UiUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.sex_back:
                dismiss();
                break;
            case R.id.boy_wrapper:
                boyText.setChecked(true);
                girlText.setChecked(false);
                // callback must already be set here, because it is called without a null check.
                callback.onSexChanged("1");
                dismiss();
                break;
            case R.id.girl_wrapper:
                girlText.setChecked(true);
                boyText.setChecked(false);
                callback.onSexChanged("2");
                dismiss();
                break;
            default:
                break;
        }
    }
}
