/*
 * Shows a dialog offering QQ and WeChat sign-in and carries a sign-in through to a stored user. On
 * the QQ path, the Tencent SDK result comes back through onActivityResult into QqLoginListener,
 * which records the open ID and token in userInfoMap and requests the profile. The profile
 * listener then adds name, sex and picture and passes the map to the presenter. onOauthResult
 * saves that map to preferences and asks for the user record, and onUserInfoResult stores the
 * record and closes the dialog. On the WeChat path, wxHandler is registered with WXEntryActivity,
 * and its message 2 joins the same user-record step.
 */
package com.cytevia.personal.ui.login.third.view;

import android.animation.Animator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.OnClick;

import com.cytevia.personal.R;
import com.cytevia.personal.app.AppConfig;
import com.cytevia.personal.base.BaseDialogFragment;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.OauthBean;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.login.login.event.LoginSuccessEvent;
import com.cytevia.personal.ui.login.third.presenter.ThirdLoginPresenter;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.LogUtils;
import com.cytevia.personal.utils.PrefUtils;
import com.cytevia.personal.utils.ToastUtils;
import com.cytevia.personal.utils.anim.AnimationUtils2;
import com.cytevia.personal.utils.anim.AnimatorEndListener;
import com.cytevia.personal.wxapi.WXEntryActivity;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录页
 *
 */
public class ThirdLoginFragment extends BaseDialogFragment implements ThirdLoginView {
    public static final String TAG = ThirdLoginFragment.class.getSimpleName();
    /**
     * tencent, both listeners and wxApi are assigned only in initTencent and initWeChat, which
     * initData calls, and the click and result methods below use them.
     */
    private Tencent tencent;
    private IUiListener userInfoListener;
    private QqLoginListener qqLoginListener;
    /**
     * Shared by the QQ steps: handleOpenResult puts type, openId, expires and accessToken, the
     * profile listener adds name, sex and headImgUrl, and onOauthResult reads them back. The map
     * is never cleared, so a later sign-in overwrites keys in place.
     */
    private Map<String, String> userInfoMap = new HashMap<>();
    private OauthBean oauthBean;
    private IWXAPI wxApi;

    private void initTencent() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        qqLoginListener = new QqLoginListener();
        userInfoListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // A null profile result returns without calling the presenter or dismissing the
                // loading indicator.
                if (o == null) {
                    return;
                }
                // getString throws on an absent key, so a missing field or a result that is not a
                // JSONObject is only logged, and the presenter is not called.
                try {
                    JSONObject jo = (JSONObject) o;
                    userInfoMap.put("name", jo.getString("nickname"));
                    // Only a gender equal to 男 maps to sex 1; every other value maps to 2.
                    if (jo.getString("gender").equals("男")) {
                        userInfoMap.put("sex", "1");
                    } else {
                        userInfoMap.put("sex", "2");
                    }
                    userInfoMap.put("headImgUrl",
                            jo.getString("figureurl_qq_2"));
                    ((ThirdLoginPresenter) mPresenter).submitThirdInfo(userInfoMap);
                    showLoading();
                } catch (Exception e) {
                    LogUtils.e(TAG, "异常：", e);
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
        wxApi = WXAPIFactory.createWXAPI(this.mActivity, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    protected ThirdLoginPresenter createLoginPresenter() {
        return new ThirdLoginPresenter();
    }

    @Override
    protected int getRootView() {
        return R.layout.fragment_third_login;
    }

    @Override
    protected void initData() {
        initTencent();
        initWeChat();
    }

    @OnClick({R.id.third_qq_login, R.id.third_wx_login, R.id.third_login_cancel})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.third_qq_login:
                // Press feedback: the view fades from alpha 1.0 to 0 with duration 150, and the
                // end listener fades it back to 1.0 with the same duration. The login call below
                // starts without waiting for either fade.
                AnimationUtils2.fadeAnimation(view, 1.0f, 0f, 150, new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        AnimationUtils2.fadeAnimation(view, 0f, 1.0f, 150, null);
                    }
                });
                loginQq();
                break;
            case R.id.third_wx_login:
                AnimationUtils2.fadeAnimation(view, 1.0f, 0f, 150, new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        AnimationUtils2.fadeAnimation(view, 0f, 1.0f, 150, null);
                    }
                });
                // The flag and handler are set before loginWeChat, so they are already in place
                // when the request goes out.
                WXEntryActivity.setFlag(1);
                WXEntryActivity.setHandler(wxHandler);
                loginWeChat();
                break;
            case R.id.third_login_cancel:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    private void loginQq() {
        // If the session is still valid, nothing is started and no listener callback follows the
        // click.
        if (!tencent.isSessionValid()) {
            tencent.login(this, "all", qqLoginListener);
        }
    }

    private void loginWeChat() {
        // Without the WeChat app installed, only a toast is shown and no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(R.string.no_weixin_app);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for authorization that covers the user's profile; state is a
            // fixed value that WeChat returns with its response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ SDK delivers its login result through the activity result, so forwarding it here
        // is what lets qqLoginListener's callbacks run.
        tencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onOauthResult(JSONObject jsonObject) {
        try {
            // A parse that yields null shows the failure toast, while a parse that throws is only
            // logged, with no toast.
            oauthBean = JsonUtils.fromJson(jsonObject.toString(), OauthBean.class);
            if (oauthBean != null) {
                //将信息保存到本地
                PrefUtils.put("type", "qq");
                PrefUtils.put("openId", userInfoMap.get("openId"));
                PrefUtils.put("accessToken", userInfoMap.get("accessToken"));
                PrefUtils.put("expires", userInfoMap.get("expires"));
                PrefUtils.put("name", userInfoMap.get("name"));
                PrefUtils.put("sex", userInfoMap.get("sex"));
                PrefUtils.put("headImgUrl", userInfoMap.get("headImgUrl"));

                ((ThirdLoginPresenter) mPresenter).fetchUserInfo();
            } else {
                ToastUtils.showToast(R.string.login_failed);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    private class QqLoginListener implements IUiListener {

        void handleOpenResult(JSONObject response) {
            if (null != response) {
                try {
                    // A nonzero ret ends processing without dismissing loading.
                    if (response.getInt("ret") != 0) return;
                    String openId = response.getString("openid");
                    String accessToken = response.getString("access_token");
                    String expires = response.getString("expires_in");
                    // The open ID and token are set on the SDK first, because getQQToken below
                    // reads them to authorize the UserInfo request.
                    tencent.setOpenId(openId);
                    tencent.setAccessToken(accessToken, expires);
                    userInfoMap.put("type", "qq");
                    userInfoMap.put("openId", response.getString("openid"));
                    userInfoMap.put("expires", response.getString("expires_in"));
                    userInfoMap.put("accessToken",
                            response.getString("access_token"));

                    UserInfo mInfo = new UserInfo(mActivity, tencent.getQQToken());
                    mInfo.getUserInfo(userInfoListener);
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.getMessage());
                }
            }
        }

        public void onComplete(Object o) {
            handleOpenResult((JSONObject) o);
        }

        public void onError(UiError uiError) {
            LogUtils.w(TAG, "onError, code: " + uiError.errorCode + ", msg:" +
                    uiError.errorMessage + ", detail:" + uiError.errorDetail);
            dismissLoading();
        }

        public void onCancel() {
            LogUtils.w(TAG, "onCancel");
            dismissLoading();
        }
    }

    @Override
    public void onUserInfoResult(JSONObject jsonObject) {
        // The raw JSON is saved under user, and then it is parsed into a UserBean for AppConfig.
        PrefUtils.put("user", jsonObject.toString());
        AppConfig.setUser(JsonUtils.fromJson(jsonObject, UserBean.class));
        onLoginSuccess();
    }

    private void onLoginSuccess() {
        EventBus.getDefault().post(new LoginSuccessEvent());
        dismissLoading();
        ToastUtils.showToast(R.string.login_success);
        dismiss();
    }

    @Override
    protected BasePresenter createPresenter() {
        // createLoginPresenter is protected so a subclass can return another ThirdLoginPresenter;
        // the casts of mPresenter in this class require the presenter to be one.
        return createLoginPresenter();
    }

    /**
     * Built with the no-argument Handler constructor, so handleMessage runs on the looper of the
     * thread that constructs this fragment.
     */
    private Handler wxHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A what of 2 enters the same fetchUserInfo step that the QQ path reaches from
                // onOauthResult, a what of 3 only shows a toast, and other values are ignored.
                case 2:
                    ((ThirdLoginPresenter) mPresenter).fetchUserInfo();
                    break;
                case 3:
                    ToastUtils.showToast("微信登录失败！");
                    break;
                default:
                    break;
            }
        }
    };
}
