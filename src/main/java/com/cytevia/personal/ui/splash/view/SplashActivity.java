/*
 * Splash screen that stores the display's density values and creates a Tencent instance for the QQ
 * SDK. It starts a user-center sync when no session is stored and queues goMain with a 2000 ms
 * delay, which opens MainActivity and finishes this activity. Back and Home key codes are consumed
 * while it shows.
 */
package com.cytevia.personal.ui.splash.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import butterknife.BindString;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.ui.main.view.MainActivity;
import com.cytevia.personal.ui.splash.presenter.SplashPresenter;
import com.cytevia.personal.ui.ucenter.presenter.UserCenterPresenter;
import com.cytevia.personal.utils.PrefUtils;
import com.cytevia.personal.utils.SessionUtils;
import com.cytevia.personal.utils.ToastUtils;
import com.tencent.tauth.Tencent;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity implements SplashView {
  private static final String TAG = SplashActivity.class.getSimpleName();

  @BindString(R.string.jump_txt)
    String jumpStr;

  private Tencent tencent;

  protected SplashPresenter newPresenter() {
    return new SplashPresenter();
  }

  /**
   * Builds a fresh UserCenterPresenter just for this sync call and keeps no reference to it.
   */
  private void syncUserCenter() {
    UserCenterPresenter presenter = new UserCenterPresenter();
    presenter.sync();
  }

  /**
   * 保存dpi和density
   */
  public void logScreenMetrics() {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);

    // densityDpi is dots per inch and density is that value divided by 160; for example, 480 dpi
    // is stored with density 3.0.
    PrefUtils.putInt("dpi", dm.densityDpi);
    PrefUtils.putFloat("density", dm.density);
  }

  @Override
  protected int getRootView() {
    return R.layout.activity_splash;
  }

  @Override
  protected void setListener() {
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    logScreenMetrics();
    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());

    // 若 session 空才请求同步
    if (TextUtils.isEmpty(SessionUtils.getSession())) {
      this.syncUserCenter();
    }

    // goMain is queued through ToastUtils.postDelayed with a 2000 ms delay.
    ToastUtils.postDelayed(() -> goMain(), 2000L);
  }

  /**
   * 跳入主容器界面
   */
  void goMain() {
    goActivityAndFinish(MainActivity.class);
  }

  // 处理按键的事件
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected BasePresenter createPresenter() {
    return newPresenter();
  }
}
