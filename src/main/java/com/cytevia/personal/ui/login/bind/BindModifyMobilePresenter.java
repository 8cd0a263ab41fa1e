/*
 * The presenter extends the raw BasePresenter, so mModel and mView are cast at each use. The model
 * must be a UserModel, and the view must be an Activity that implements BindModifyMobileView.
 * bindMobile is the single entry point: with no verification code it sends one and returns, and
 * with a code it binds the number. Only after a bind answered with code 200 does it write the new
 * number into the locally saved user and finish the activity.
 */
package com.cytevia.personal.ui.login.bind;

import android.app.Activity;
import android.text.TextUtils;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.user.UserModel;
import com.cytevia.personal.utils.UiUtils;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * 第一步（还没有验证码）发送验证码，第二步用验证码绑定新手机号；成功后更新本地用户的手机号并关闭界面。
 */
public class BindModifyMobilePresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        // Returned as BaseModel, but sendVerifyCode casts it back to UserModel, so this must stay
        // a UserModel.
        return new UserModel();
    }

    public void sendVerifyCode(String mobile) {
        ((UserModel) mModel).getPlainApi().getRegisterCode(mobile).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                // Non-200 codes reach the view unchanged, so it can tell refusals apart. A failed
                // request goes to onLoadFailed instead.
                int code = response.optInt("code");
                if (code == 200) {
                    ((BindModifyMobileView) mView).onCodeSent();
                } else {
                    ((BindModifyMobileView) mView).onSendCodeError(code);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((BindModifyMobileView) mView).onLoadFailed();
            }
        });
    }

    public void bindMobile(String verifyCode, String password, final String mobile) {
        // TextUtils.isEmpty treats null and "" alike. Either one turns this call into a request
        // for a code, and nothing is bound.
        if (TextUtils.isEmpty(verifyCode)) {
            sendVerifyCode(mobile);
            return;
        }
        // For example, password null or "" gives bindType "1", and "abc" gives "2". The password
        // is sent as given in both cases.
        String bindType = TextUtils.isEmpty(password) ? "1" : "2";
        ApiFactory.create(BindModifyMobileApi.class).bindPhone(mobile, verifyCode, bindType, password).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                // Dismissed before either branch, so a refused bind does not leave the loading
                // state showing.
                mView.dismissLoading();
                if (response.optInt("code") == 200) {
                    // Only the phone field of the saved user is replaced. With no current user,
                    // the bind still succeeded on the server, but nothing is saved locally.
                    UserBean user = UserSession.getCurrentUser();
                    if (user != null) {
                        user.setPhone(mobile);
                        UserSession.saveUser(user);
                    }
                    // The server's msg is shown when present; the fixed text is only the fallback.
                    UiUtils.postShortToast(response.optString("msg", "绑定成功"));
                    ((Activity) mView).finish();
                } else {
                    // On refusal the activity stays open, so the user can correct the input and
                    // try again.
                    UiUtils.postShortToast(response.optString("msg", "绑定失败，请重试"));
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((BindModifyMobileView) mView).onLoadFailed();
            }
        });
    }
}
