/*
 * Shows the app name with its version and binds three views in setListener. The back image calls
 * onBackPressed through onBackClick, while both the version text and the icon trigger
 * Beta.checkUpgrade. The version text is filled in by initData. No presenter is created, since
 * createPresenter returns null.
 */
package com.cytevia.personal.ui.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.utils.LoginHelper;
import com.tencent.bugly.beta.Beta;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @Override
    protected int getRootView() {
        return R.layout.activity_about_us;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    final void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new CheckUpdateClickListener(this));
        tvAppVersion.setOnClickListener(ServiceClickListener.INSTANCE);
        ivIcon.setOnClickListener(IconClickListener.INSTANCE);
    }

    static final void onVersionClick(View view) {
        Beta.checkUpgrade(false, false);
    }

    static final void onIconClick(View view) {
        Beta.checkUpgrade(false, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Joins the app name and version with one space; for example, an app name of Foo and
        // version 1.2 give Foo 1.2.
        tvAppVersion.setText(getResources().getString(R.string.app_name) + " " + LoginHelper.getVersionName(getApplicationContext()));
    }
}
