/*
 * An activity that receives WeChat SDK auth results and drives a login-or-bind chain. A successful
 * auth result in the intent yields a code, which goes to the presenter's wxLogin. The chain then
 * continues through the WxLoginView callbacks: wxLoginSuccess requests the profile with the
 * returned access token and openid. getLoginInfoSuccess then sends the collected fields to the
 * login or bind call chosen by the static mFlag. handLoginResultData stores the fields in
 * preferences and signals the outcome to mHandler and to any handler set through setHandler.
 * reqParam gathers fields across these steps, so they must run in that order.
 */
package com.cytevia.personal.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.cytevia.personal.R;
import com.cytevia.personal.base.BaseActivity;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.PreferenceUtil;
import com.cytevia.personal.utils.UiUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity<WxLoginPresenter2> implements WxLoginView, IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    /**
     * These codes go to both mHandler and loginResultHandler, so an external handler must read 2
     * as success and 3 as failure.
     */
    public static final int WEIXIN_LOGIN_SUCCESS = 2;
    public static final int WEIXIN_LOGIN_FAIL = 3;
    /**
     * Filled by wxLoginSuccess and getLoginInfoSuccess and read by handLoginResultData. Entries
     * from an earlier attempt stay until they are overwritten.
     */
    private Map<String, String> reqParam = new HashMap<>();
    /**
     * Static, so it outlives this activity and stays set until setHandler is called again.
     */
    private static Handler loginResultHandler;
    /**
     * Created on the main thread during construction, so it handles messages there. Success posts
     * LoginSuccessEvent only in bind mode (2) and finishes; failure only shows a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WEIXIN_LOGIN_FAIL:
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.weixin_relate_fail, Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                    break;
                case WEIXIN_LOGIN_SUCCESS:
                    if (mFlag == 2) {
                        EventBus.getDefault().post(new LoginSuccessEvent());
                    }
                    finish();
                    break;
            }

        }
    };
    /**
     * Set through setFlag before the flow starts and never reset here, so bind mode stays in
     * effect for later runs until setFlag(1).
     */
    private static int mFlag = 1; // 1：登录 2：绑定

    /**
     * 1：登录 2：绑定
     */
    public static void setFlag(int flag) {
        mFlag = flag;
    }

    public static void setHandler(Handler handler) {
        loginResultHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, hence before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_wx_entry;
    }

    @Override
    protected WxLoginPresenter2 createPresenter() {
        return new WxLoginPresenter2();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setFinishOnTouchOutside(false);
        // The auth result is read straight from the extras first; api.handleIntent then also
        // dispatches the same intent to onReq or onResp, which only log.
        handleIntent(getIntent());
        // The SDK handler is created and registered only here; onNewIntent calls handleIntent
        // alone, so results that arrive later never reach onResp.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent makes getIntent() return this newer intent from now on.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (mPresenter == null) {
            mPresenter = new WxLoginPresenter2();
        }
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        // Only ERR_OK with a non-null code continues the chain. User cancel, denial and every
        // other code close the activity at once.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp.code != null) {
                    mPresenter.wxLogin(resp.code);
                } else {
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            default://拒绝授权，授权失败
                finish();
                break;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Mini-program launch responses carry extMsg, which is only logged.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String extra = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            Logger.logInfo(TAG, "回调参数：" + extra);
        }
        int wxErrCode = resp.errCode;
        // Error codes are only logged; onResp starts no login step and does not finish the
        // activity.
        switch (wxErrCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Logger.logInfo(TAG, "===wxErrCode===" + wxErrCode + "===:认证被否决");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                Logger.logInfo(TAG, "===wxErrCode===" + wxErrCode + "===:不支持错误");
                break;
            case BaseResp.ErrCode.ERR_COMM:
                Logger.logInfo(TAG, "===wxErrCode===" + wxErrCode + "===:一般错误");
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                Logger.logInfo(TAG, "===wxErrCode===" + wxErrCode + "===:发送失败");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Logger.logInfo(TAG, "===wxErrCode===" + wxErrCode + "===:用户取消");
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String info) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void wxLoginSuccess(JSONObject jsonObj) {
        // The unionid from the reply becomes open_id. A missing unionid, access_token or
        // expires_in makes getString throw; the exception is logged and the chain stops without
        // finishing the activity.
        if (jsonObj != null) {
            try {
                reqParam.put("type", "weixin");
                reqParam.put("open_id", jsonObj.getString("unionid"));
                reqParam.put("access_token", jsonObj.getString("access_token"));
                reqParam.put("expires", jsonObj.getString("expires_in"));
                String accessToken = jsonObj.getString("access_token");
                // Unlike getString, optString does not throw when openid is missing, and the
                // TextUtils check then skips the profile request.
                String openId = jsonObj.optString("openid");
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
                    mPresenter.getLoginInfo(accessToken, openId);
                }
            } catch (Exception e) {
                Logger.logError(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void getLoginInfoSuccess(JSONObject data) {
        if (data != null) {
            try {
                // openId, taken from the profile's unionid, is a separate key from the open_id
                // stored by wxLoginSuccess; both are sent.
                reqParam.put("openId", data.getString("unionid"));
                reqParam.put("name", data.getString("nickname"));
                reqParam.put("sex", data.getString("sex"));
                reqParam.put("headImgUrl", data.getString("headimgurl"));
                // mFlag picks the server call: 1 uploads for login, and any other value binds.
                if (mFlag == 1) { // 登录
                    mPresenter.uploadWxLoginInfo("http://app.example", reqParam);
                } else {
                    mPresenter.bindWxLoginInfo("http://app.example", reqParam);
                }
            } catch (Exception e) {
                Logger.logError(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void uploadInfoSuccess(JSONObject data) {
        handLoginResultData(data);
    }

    @Override
    public void bindInfoSuccess(JSONObject data) {
        handLoginResultData(data);
    }

    private void handLoginResultData(JSONObject data) {
        try {
            // Only code 200 counts as success. The saved values come from reqParam, and the obj
            // user JSON is saved only in login mode. Any other code sends FAIL and toasts the
            // server's msg.
            if (data.getInt("code") == 200) {
                PreferenceUtil.setString("type", "weixin");
                PreferenceUtil.setString("open_id", reqParam.get("open_id"));
                PreferenceUtil.setString("access_token", reqParam.get("access_token"));
                PreferenceUtil.setString("expires", reqParam.get("expires"));
                PreferenceUtil.setString("name", reqParam.get("name"));
                PreferenceUtil.setString("sex", reqParam.get("sex"));
                PreferenceUtil.setString("headImgUrl", reqParam.get("headImgUrl"));
                if (mFlag == 1) {
                    PreferenceUtil.setString("user", data.getJSONObject("obj").toString());
                }
                mHandler.sendEmptyMessage(WEIXIN_LOGIN_SUCCESS);
                if (loginResultHandler != null) {
                    loginResultHandler.sendEmptyMessage(WEIXIN_LOGIN_SUCCESS);
                }
            } else {
                mHandler.sendEmptyMessage(WEIXIN_LOGIN_FAIL);
                if (loginResultHandler != null) {
                    loginResultHandler.sendEmptyMessage(WEIXIN_LOGIN_FAIL);
                }
                UiUtils.postShortToast(data.getString("msg"));
            }
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
        }
        // finish() runs on every outcome, including when a missing code, msg or obj throws and is
        // only logged. The message already queued on mHandler is still delivered afterwards.
        finish();
    }

}
