/*
 * Sends the bind screen's two requests through UserModel's plain API and turns each JSON reply
 * into a BindMobileView callback. A reply whose "code" is 200 counts as success. Any other code, a
 * JSON error while reading the reply, or a transport failure in onFail becomes the matching
 * failure callback. Each of these paths ends in one callback, which the activity relies on to
 * dismiss its loading indicator.
 */
package com.cytevia.personal.ui.user.bind;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.user.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class BindMobilePresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Same hook pattern as the activity: mModel is cast to UserModel, so an override must return a
     * UserModel.
     */
    protected UserModel newModel() {
        return new UserModel();
    }

    public void sendVerifyCode(String mobile) {
        ((UserModel) mModel).getPlainApi().getRegisterCode(mobile).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                // Declared outside the try so the catch can report what was read. A missing "code"
                // gives 0 and null; a missing "msg" after a non-200 code gives the real code with
                // null.
                int code = 0;
                String msg = null;
                try {
                    code = response.getInt("code");
                    if (code == 200) {
                        ((BindMobileView) BindMobilePresenter.this.mView).onCodeSent();
                    } else {
                        msg = response.getString("msg");
                        ((BindMobileView) BindMobilePresenter.this.mView).onCodeFailed(code, msg);
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    ((BindMobileView) BindMobilePresenter.this.mView).onCodeFailed(code, msg);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // Runs the base failure handling first, then reports code 0 with no message so the
                // view shows its default text.
                super.onFail(response);
                ((BindMobileView) BindMobilePresenter.this.mView).onCodeFailed(0, null);
            }
        });
    }

    public void bindMobile(String mobile, String verifyCode) {
        ((UserModel) mModel).getPlainApi().bindPhone(mobile, verifyCode, "1").enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                // "msg" is read before "code" is checked, so a reply without it throws even on 200
                // and is reported as a bind failure with a null message.
                String msg = null;
                try {
                    int code = response.getInt("code");
                    msg = response.getString("msg");
                    if (code == 200) {
                        ((BindMobileView) BindMobilePresenter.this.mView).onBindSuccess();
                    } else {
                        ((BindMobileView) BindMobilePresenter.this.mView).onBindFailed(msg);
                    }

                } catch (JSONException e) {
                    LogUtils.logException(e);
                    ((BindMobileView) BindMobilePresenter.this.mView).onBindFailed(msg);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // Passes null so the activity falls back to its default failure text.
                super.onFail(response);
                ((BindMobileView) BindMobilePresenter.this.mView).onBindFailed(null);
            }
        });
    }
}
