/*
 * Base for presenter-backed screens. onCreate makes the window and status bar white with dark
 * status icons on Android 6.0 and later, then records the activity in ActivityStack. It then
 * inflates and binds the subclass layout, creates and attaches the presenter, and finally calls
 * initData and setListener. onDestroy undoes this in reverse order: dialog, presenter, then the
 * stack entry. One progress dialog is created lazily and reused, and onResume and onPause are
 * forwarded to StatService.
 */
package com.cytevia.personal.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.R;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.ui.splash.SplashActivity;
import com.cytevia.personal.utils.ActivityStack;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.widget.CompressProgressDialog;

/**
 * Activity基类，所有Activity都要继承与此类
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    protected P mPresenter;
    protected Context mContext;
    private CompressProgressDialog loadingDia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            //把状态栏颜色写死为白色
            getWindow().setBackgroundDrawableResource(R.color.white);

            //android6.0以后可以对状态栏文字颜色和图标进行修改
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        mContext = this;
        // preLoad runs before any layout is set, so overrides must not touch bound views.
        preLoad();
        ActivityStack.push(this);
        // A subclass returning 0 gets no layout and no ButterKnife binding; binding needs the
        // content view in place, so it follows setContentView.
        if(getRootView()!=0){
            setContentView(getRootView());
            ButterKnife.bind(this);
        }
        // The presenter is created after binding and attached before initData, so initData sees
        // both views and presenter; a null presenter is allowed.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initData(savedInstanceState);
        setListener();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes, and a failure here is only logged so
        // destruction continues.
        try {
            if (loadingDia != null) {
                loadingDia.dismiss();
            }
            loadingDia = null;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        // Detaching clears the presenter's view and model, so it keeps no reference to this
        // destroyed activity.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        super.onDestroy();
        ActivityStack.pop(this);
    }

    protected void preLoad(){}

    @Override
    public void showLoading() {
        showLoading("加载中…");
    }

    /**
     * Built once and reused: each call replaces the text, and show is skipped when already
     * visible, so repeated calls leave one dialog.
     */
    public void showLoading(String message){
        try {
            if (loadingDia == null) {
                loadingDia = new CompressProgressDialog(this);
            }
            loadingDia.setTextInfo(message);
            if (!loadingDia.isShowing()) {
                loadingDia.show();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void dismissLoading() {
        try {
            // While the activity is finishing nothing is dismissed here; onDestroy dismisses and
            // drops the dialog instead.
            if (!isFinishing() && loadingDia != null && loadingDia.isShowing()) {
                loadingDia.dismiss();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void showError(String message) {
        UiUtils.shortToast(message);
    }

    public void showNetError() {
        UiUtils.shortToast("网络链接异常，请稍后重试");
    }

    protected abstract int getRootView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract P createPresenter();


    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    protected void goActivityAndFinish(Class<?> clazz){
        startActivity(new Intent(this,clazz));
        finish();
    }

    protected void goActivity(Class<?> clazz){
        startActivity(new Intent(this,clazz));
    }

    protected void goActivity(Intent intent){
        startActivity(intent);
    }

    /**
     * 启动App
     */
    protected void startApp(){
        // SplashActivity starts only when ActivityStack holds no MainActivity; otherwise nothing
        // happens.
        if(!ActivityStack.hasActivity(MainActivity.class)){
            startActivity(new Intent(this,SplashActivity.class));
        }
    }
}
