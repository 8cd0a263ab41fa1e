/*
 * Hosts the login dialog: a two-page pager of quick and account login tabs plus QQ and WeChat
 * sign-in buttons. A QQ tap starts the SDK login, whose result, through QqLoginListener, fills
 * qqUserData, fetches the QQ profile through qqUiListener and hands the collected map to
 * LoginPresenter. A WeChat tap registers the handler with WXEntryActivity and sends an auth
 * request; messages later posted to that handler either close the dialog or show a failure toast.
 * The success paths end in dismissWithSuccess, which broadcasts LoginSuccessEvent, notifies the
 * optional callback and closes the dialog.
 */
package com.cytevia.personal.ui.login.login.view;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.app.AppConfig;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.OauthBean;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.login.login.event.LoginSuccessEvent;
import com.cytevia.personal.ui.login.login.presenter.LoginPresenter;
import com.cytevia.personal.ui.login.register.view.RegisterFragment;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.LogUtils;
import com.cytevia.personal.utils.LoginStateUtils;
import com.cytevia.personal.utils.PrefUtils;
import com.cytevia.personal.utils.ToastUtils;
import com.cytevia.personal.utils.anim.AnimationUtils2;
import com.cytevia.personal.utils.anim.AnimatorEndListener;
import com.cytevia.personal.widget.CustomViewPager;
import com.cytevia.personal.wxapi.WXEntryActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.viewpagerindicator.TabPageIndicator;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录注册容器
 */
public class LoginFragment extends BaseDialogFragment implements QuickLoginView {

    @BindView(R.id.indicator)
    TabPageIndicator indicator;
    @BindView(R.id.viewpager)
    CustomViewPager mPager;
    @BindView(R.id.register_text)
    Button mRegister;

    //腾讯连接
    private Tencent tencent;
    /**
     * Second QQ stage, the profile request listener; it is built in initQqListener and only used
     * after QqLoginListener has stored a valid token.
     */
    private IUiListener qqUiListener;
    private QqLoginListener qqListener;
    private IWXAPI wxApi;
    private OauthBean qqUserInfo;
    /**
     * Shared by both QQ stages: the login stage adds type, openId, expires and accessToken, the
     * profile stage adds name, sex and headImgUrl, and onQqUserInfo reads them back into
     * preferences.
     */
    private Map<String, String> qqUserData = new HashMap<>();
    private FragmentManager childFragmentManager;
    private FragmentPagerAdapter pagerAdapter;
    private LoginCallback loginCallback;

    /**
     * Handed to WXEntryActivity in onClick; a message with what 2 closes the dialog as a
     * successful login, what 3 shows the WeChat link failure toast, and any other value is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    dismissWithSuccess();
                    break;
                case 3:
                    ToastUtils.showToast(R.string.weixin_relate_fail);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the login theme before the dialog is created, since a DialogFragment style set
        // after that has no effect.
        setStyle(STYLE_NORMAL, R.style.TabBarTheme_Login);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // initWeixin and the QQ profile request both pass mActivity, so they depend on it having
        // been set here.
        mActivity = (BaseActivity) getActivity();
        return view;
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initData() {
        // QQ登录
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        // The SDK instance is created first because the login listener writes the openid and token
        // into it.
        this.qqListener = new QqLoginListener();
        this.initQqListener();
        //微信登录
        this.initWeixin();
        //添加适配器
        childFragmentManager = getChildFragmentManager();
        // Pages live under the child fragment manager, the same manager onClick later uses to show
        // RegisterFragment.
        pagerAdapter = new LoginFragmentAdapter(childFragmentManager, getContext());
        // Swiping is disabled, so the page only changes through the tab indicator, whose listener
        // toggles the register button.
        mPager.setNoScroll(true);
        mPager.setAdapter(pagerAdapter);
        indicator.setViewPager(mPager);
        indicator.setOnPageChangeListener(new OnTabChangeListener());
        // Page 0 is shown first, so the register button starts hidden to match
        // OnTabChangeListener's rule for that page.
        mRegister.setVisibility(View.GONE);
    }

    private void initQqListener() {
        qqUiListener = new IUiListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object obj) {
                // Reads the profile JSON: nickname becomes name, the gender text maps to sex "1"
                // when it equals the literal below and "2" otherwise, and figureurl_qq_2 becomes
                // headImgUrl; the map, now holding token and profile entries, goes to the
                // presenter. A missing key throws, which is only logged, and no login request is
                // sent.
                if (obj != null) {
                    try {
                        JSONObject obj1 = (JSONObject) obj;
                        qqUserData.put("name", obj1.getString("nickname"));
                        if (obj1.getString("gender").equals("男")) {
                            qqUserData.put("sex", "1");
                        } else {
                            qqUserData.put("sex", "2");
                        }
                        qqUserData.put("headImgUrl", obj1.getString("figureurl_qq_2"));
                        ((LoginPresenter) mPresenter).loginWithThirdParty(qqUserData);
                    } catch (Exception e) {
                        LogUtils.logException("LoginFragment", "异常：", e);
                    }
                }
            }

            @Override
            public void onError(UiError e) {

            }
        };
    }

    private void initWeixin() {
        wxApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void loginWithQq() {
        // With a valid session already held, the tap does nothing and no login or profile request
        // follows.
        if (!this.tencent.isSessionValid()) {
            // Passing the fragment routes the login result to this fragment's onActivityResult,
            // which hands it back to the SDK and on to qqListener.
            this.tencent.login(this, "all", this.qqListener);
        }
    }

    private void loginWithWeixin() {
        // Without the WeChat app installed no request is sent and only a toast is shown.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(R.string.no_weixin_app);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // The reply is handled outside this fragment, through WXEntryActivity and the handler
            // registered in onClick.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        }
    }

    private void dismissWithSuccess() {
        // The event is posted first, then the optional callback runs, then the dialog closes; a
        // null loginCallback just skips the middle step.
        EventBus.getDefault().post(new LoginSuccessEvent());
        if (loginCallback != null) {
            loginCallback.onLoggedIn();
        }
        dismiss();
    }

    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onLoginSuccess(JSONObject data) {
        try {
            dismissLoading();
            // Response type 21 sets both account-type flags true; any other type sets both false.
            if (data.getInt("type") == 21) {
                LoginStateUtils.setAccountTypeFlag(true);
                LoginStateUtils.setAccountTypeState(true);
            } else {
                LoginStateUtils.setAccountTypeFlag(false);
                LoginStateUtils.setAccountTypeState(false);
            }
            // member_type is true only when memberType is present and not JSON null.
            if (data.isNull("memberType")) {
                PrefUtils.putBoolean("member_type", false);
            } else {
                PrefUtils.putBoolean("member_type", true);
            }
            // The raw response is saved as a string as well as parsed into the UserBean held by
            // AppConfig.
            PrefUtils.putString("user", data.toString());
            AppConfig.setUser(JsonUtils.parseObject(data, UserBean.class));
            ToastUtils.showToast(R.string.login_success);
            dismissWithSuccess();
        } catch (JSONException e) {
            LogUtils.logError("LoginFragment", e.getMessage());
        }
    }

    public LoginCallback getCallback() {
        return loginCallback;
    }

    @Override
    public void onLoginFailed(JSONObject jsonObject) {

    }

    @Override
    public void onQqUserInfo(JSONObject userInfo) {
        try {
            // Only a non-null parse counts as success; the token and profile entries the two QQ
            // listeners gathered are then saved to preferences, absent keys as null, and the
            // dialog closes.
            qqUserInfo = JsonUtils.parseString(userInfo.toString(), OauthBean.class);
            if (qqUserInfo != null) {
                PrefUtils.putString("type", "qq");
                PrefUtils.putString("openId", this.qqUserData.get("openId"));
                PrefUtils.putString("accessToken", this.qqUserData.get("accessToken"));
                PrefUtils.putString("expires", this.qqUserData.get("expires"));
                PrefUtils.putString("name", this.qqUserData.get("name"));
                PrefUtils.putString("sex", this.qqUserData.get("sex"));
                PrefUtils.putString("headImgUrl", this.qqUserData.get("headImgUrl"));
                dismissWithSuccess();
            } else {
                ToastUtils.showToast(R.string.login_failed);
            }
        } catch (Exception e) {
            LogUtils.logError("LoginFragment", e.toString());
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @OnClick({R.id.register_text, R.id.login_qq_login, R.id.login_weixin_login})
    public void onClick(View v) {
        // Taps that isFastClick reports as too quick are dropped for all three buttons.
        if (!ToastUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.register_text://注册
                    new RegisterFragment().show(childFragmentManager, "RegisterFragment");
                    break;
                case R.id.login_qq_login://qq登录
                    // Fades the tapped button out over 150 ms and back in over 150 ms; the login
                    // call below runs at once without waiting for the animation.
                    AnimationUtils2.animateAlpha(v, 1.0f, 0.0f, 150L, new AnimatorEndListener() {
                        @Override
                        public void onAnimationDone(Animator animation) {
                            super.onAnimationDone(animation);
                            AnimationUtils2.animateAlpha(v, 0.0f, 1.0f, 150L, null);
                        }
                    });
                    loginWithQq();
                    break;
                case R.id.login_weixin_login://微信登录
                    AnimationUtils2.animateAlpha(v, 1.0f, 0.0f, 150L, new AnimatorEndListener() {
                        @Override
                        public void onAnimationDone(Animator animation) {
                            super.onAnimationDone(animation);
                            AnimationUtils2.animateAlpha(v, 0.0f, 1.0f, 150L, null);
                        }
                    });
                    // Flag and handler are set on WXEntryActivity before the request is sent, so
                    // they are in place when the reply is processed.
                    WXEntryActivity.setFlag(1);
                    WXEntryActivity.setHandler(this.handler);
                    loginWithWeixin();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // The QQ SDK completes its login from this result; without the forward qqListener would
        // not receive the outcome.
        tencent.onActivityResult(arg0, arg1, arg2);
    }

    @Override
    protected void setListener() {

    }

    /**
     * First QQ stage: on ret 0 it stores openid, access_token and expires_in in the SDK and in
     * qqUserData, then requests the profile with qqUiListener as the second stage. Any other ret,
     * a null response or a missing key stops the flow with at most a log line.
     */
    private class QqLoginListener implements IUiListener {

        void handleQqResponse(JSONObject response) {
            try {
                if (response != null) {
                    int ret = response.getInt("ret");
                    if (ret == 0) {
                        String openId = response.getString("openid");
                        String accessToken = response.getString("access_token");
                        String expires = response.getString("expires_in");
                        tencent.setOpenId(openId);
                        tencent.setAccessToken(accessToken, expires);
                        qqUserData.put("type", "qq");
                        qqUserData.put("openId", response.getString("openid"));
                        qqUserData.put("expires", response.getString("expires_in"));
                        qqUserData.put("accessToken", response.getString("access_token"));
                        UserInfo info = new UserInfo(mActivity, tencent.getQQToken());
                        info.getUserInfo(qqUiListener);
                    }
                }
            } catch (JSONException e) {
                LogUtils.logError("LoginFragment", e.getMessage());
            }
        }

        @Override
        public void onCancel() {
            // Cancel and error only log, leaving the dialog open with no message to the user.
            LogUtils.logDebug("LoginFragment", "onCancel");
        }

        @Override
        public void onComplete(Object response) {
            // The cast expects the SDK to complete with a JSONObject.
            handleQqResponse((JSONObject) response);
        }

        @Override
        public void onError(UiError e) {
            LogUtils.logDebug("LoginFragment", "onError, code: " + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
        }

    }

    /**
     * 切换注册登录
     */
    public class OnTabChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        /**
         * Only page 1 shows the register button; page 0 and any other position hide it.
         */
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    mRegister.setVisibility(View.GONE);
                    break;
                case 1:
                    mRegister.setVisibility(View.VISIBLE);
                    break;
                default:
                    mRegister.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
