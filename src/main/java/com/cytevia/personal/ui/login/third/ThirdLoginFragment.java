/*
 * Runs a login dialog that offers QQ, WeChat or the app's own LoginFragment, and finishes by
 * saving the user and dismissing itself. For QQ, the Tencent login result fills userInfoParams
 * with the open id and token, a profile fetch adds name, sex and avatar, and the whole map goes to
 * bindThirdAccount. The presenter answers in onThirdLoginResult, which copies the map into
 * preferences and requests user info; onUserInfoLoaded then stores the user and calls
 * onLoginSuccess. For WeChat, WXEntryActivity is given wxHandler before the auth request, and a
 * success message on it goes straight to loadUserInfo.
 */
package com.cytevia.personal.ui.login.third;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.AnimatorCallback;
import com.cytevia.personal.ViewAnimUtils;
import com.cytevia.personal.UserLoginEvent;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.ThirdUserBean;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.login.login.LoginCallback;
import com.cytevia.personal.ui.login.login.LoginFragment;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;
import com.cytevia.personal.wxapi.WXEntryActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginFragment extends BaseDialogFragment implements ThirdLoginView {

    public static final String TAG = ThirdLoginFragment.class.getSimpleName();

    private Tencent tencent;
    private QqLoginListener qqLoginListener;
    private IUiListener userInfoListener;
    /**
     * Collects QQ login data across callbacks: token fields from handleLoginResponse first, then
     * profile fields from userInfoListener. Nothing here clears it, so a repeated login overwrites
     * the same keys.
     */
    private Map<String, String> userInfoParams = new HashMap<>();

    private IWXAPI wxApi;


    /**
     * This handler is given to WXEntryActivity in onClick. A success code skips the QQ bind step
     * and loads user info directly; a failure only shows a toast.
     */
    private Handler wxHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WXEntryActivity.WEIXIN_LOGIN_SUCCESS:
                    // Guards against a message arriving when no presenter is set.
                    if (mPresenter != null) {
                        ((ThirdLoginPresenter) mPresenter).loadUserInfo();
                    }
                    break;
                case WXEntryActivity.WEIXIN_LOGIN_FAIL:
                    UiUtils.postShortToast("微信登录失败！");
                    break;
            }
        }
    };


    /**
     * Notified from onLoginSuccess only when non-null.
     */
    private LoginCallback loginCallback;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Each third-party button fades out over 150 ms and back in as feedback, while the login call
     * runs at once without waiting for the animation.
     */
    @OnClick({R.id.third_qq_login, R.id.third_wx_login, R.id.eqx_login, R.id.third_login_cancel})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this,view);
        switch (view.getId()) {
            case R.id.third_qq_login:
                ViewAnimUtils.animateAlpha(view, 1, 0, 150, new AnimatorCallback() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ViewAnimUtils.animateAlpha(view, 0, 1, 150, null);
                    }
                });
                loginQq();
                break;
            case R.id.third_wx_login:
                ViewAnimUtils.animateAlpha(view, 1, 0, 150, new AnimatorCallback() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ViewAnimUtils.animateAlpha(view, 0, 1, 150, null);
                    }
                });
                // The flag and the handler must be set before loginWeChat sends the request, so
                // that the WeChat result comes back to wxHandler.
                WXEntryActivity.setFlag(1);
                WXEntryActivity.setHandler(wxHandler);
                loginWeChat();
                break;
            case R.id.eqx_login:
                // Opens the account login dialog and passes this fragment to it.
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setThirdLoginFragment(ThirdLoginFragment.this);
                VdsAgent.showDialogFragment(loginFragment, getFragmentManager(), ThirdLoginFragment.TAG);
                break;
            case R.id.third_login_cancel:
                // Allowing state loss keeps cancel from failing if the fragment's state has
                // already been saved.
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TabBarTheme_Login);
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_third_login;
    }

    protected ThirdLoginPresenter newPresenter() {
        return new ThirdLoginPresenter();
    }

    @Override
    protected void setListener() {

    }

    /**
     * Both SDK clients are built here. loginQq, loginWeChat and onActivityResult use tencent and
     * wxApi directly, so they depend on this having run first.
     */
    @Override
    protected void initData() {
        initQqLogin();
        initWeChat();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The light-status-bar flag needs API 23, so older devices keep the default dialog window
        // styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.white);
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the Tencent SDK so the login started in loginQq reaches
        // qqLoginListener.
        tencent.onActivityResult(requestCode, resultCode, data);
    }

    private void initQqLogin() {
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        this.qqLoginListener = new QqLoginListener();
        // Second QQ stage: receives the profile requested in handleLoginResponse, adds name, sex
        // and avatar to the token fields already in userInfoParams, and sends the full map to
        // bindThirdAccount.
        this.userInfoListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (null != o) {
                    try {
                        JSONObject jsonResponse = (JSONObject) o;
                        userInfoParams.put("name", jsonResponse.getString("nickname"));
                        // Gender 男 maps to sex 1; any other string maps to 2. A missing gender
                        // field throws and is only logged.
                        if (jsonResponse.getString("gender").equals("男")) {
                            userInfoParams.put("sex", "1");
                        } else {
                            userInfoParams.put("sex", "2");
                        }
                        userInfoParams.put("headImgUrl", jsonResponse.getString("figureurl_qq_2"));
                        ((ThirdLoginPresenter) mPresenter).bindThirdAccount(userInfoParams);
                        // This loading indicator is hidden later by onLoginSuccess. An exception
                        // anywhere above skips both the bind and the indicator.
                        showLoading();
                    } catch (Exception e) {
                        Logger.logException(TAG, "异常：", e);
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                dismissLoading();
            }

            @Override
            public void onCancel() {
                dismissLoading();
            }
        };
    }

    private void initWeChat() {
        wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void loginQq() {
        // When the session is already valid, nothing happens here and no bind or user-info step
        // follows.
        if (!tencent.isSessionValid()) {
            tencent.login(this, "all", qqLoginListener);
        }
    }

    private void loginWeChat() {
        // Without the WeChat app the user only sees a toast, and wxHandler receives nothing.
        if (!wxApi.isWXAppInstalled()) {
            UiUtils.postShortToast(R.string.no_weixin_app);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // 应用的作用域，获取个人信息
            req.scope = "snsapi_userinfo";
            /**
             * 用于保持请求和回调的状态，授权请求或原样带回
             */
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        }
    }

    /**
     * Final step reached from onUserInfoLoaded on both paths. It posts the login event, hides
     * loading, shows the toast, notifies loginCallback and closes the dialog.
     */
    private void onLoginSuccess() {
        // 发送登录事件
        EventBus.getDefault().post(new UserLoginEvent());
        dismissLoading();
        UiUtils.postShortToast(R.string.login_success);
        if (loginCallback != null) {
            loginCallback.onLoginComplete();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onThirdLoginResult(JSONObject jsonObject) {
        try {
            qqUser = JsonUtils.fromJson(jsonObject.toString(), ThirdUserBean.class);
            if (null != qqUser) {
                // type is written as qq unconditionally. open_id, access_token and expires come
                // from handleLoginResponse; name, sex and headImgUrl come from the profile
                // callback.
                PreferenceUtil.setString("type", "qq");
                PreferenceUtil.setString("open_id", userInfoParams.get("openId"));
                PreferenceUtil.setString("access_token", userInfoParams.get("access_token"));
                PreferenceUtil.setString("expires", userInfoParams.get("expires"));
                PreferenceUtil.setString("name", userInfoParams.get("name"));
                PreferenceUtil.setString("sex", userInfoParams.get("sex"));
                PreferenceUtil.setString("headImgUrl", userInfoParams.get("headImgUrl"));
                ((ThirdLoginPresenter) mPresenter).loadUserInfo();
            } else {
                UiUtils.postShortToast(R.string.login_failed);
            }
        } catch (Exception e) {
            // Parse or preference errors are only logged, and the user sees no toast.
            Logger.logError(TAG, e.toString());
        }
    }

    private ThirdUserBean qqUser;

    @Override
    public void onUserInfoLoaded(JSONObject jsonObject) {
        PreferenceUtil.setString("user", jsonObject.toString());
        UserSession.saveUser(JsonUtils.fromJson(jsonObject, UserBean.class));
        onLoginSuccess();
        ((ThirdLoginPresenter) mPresenter).registerUser();
        ((ThirdLoginPresenter) mPresenter).bindPushToken();
    }

    /**
     * First QQ stage, started by tencent.login in loginQq.
     */
    private class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            handleLoginResponse((JSONObject) o);
        }

        void handleLoginResponse(JSONObject response) {
            try {
                // ret 0 counts as success; any other value, or a null response, ends the flow with
                // nothing shown.
                if (null != response && response.getInt("ret") == 0) {
                    String openID = response.getString("openid");
                    String accessToken = response.getString("access_token");
                    String expires = response.getString("expires_in");
                    // Setting the open id and token on tencent lets the UserInfo request below
                    // build its token from tencent.getQQToken().
                    tencent.setOpenId(openID);
                    tencent.setAccessToken(accessToken, expires);
                    userInfoParams.put("type", "qq");
                    userInfoParams.put("openId", response.getString("openid"));
                    userInfoParams.put("expires", response.getString("expires_in"));
                    userInfoParams.put("access_token", response.getString("access_token"));
                    // The profile result goes to userInfoListener, which carries the flow on to
                    // the bind.
                    UserInfo mInfo = new UserInfo(mActivity, tencent.getQQToken());
                    mInfo.getUserInfo(userInfoListener);
                }
            } catch (JSONException e) {
                Logger.logError(TAG, e.getMessage());
            }
        }

        @Override
        public void onError(UiError uiError) {
            Logger.logDebug(TAG, "onError, code: " + uiError.errorCode + ", msg:"
                    + uiError.errorMessage + ", detail:" + uiError.errorDetail);
            // Hides loading when the QQ login fails; cancelling does the same.
            dismissLoading();
        }

        @Override
        public void onCancel() {
            Logger.logDebug(TAG, "onCancel");
            dismissLoading();
        }
    }
}
