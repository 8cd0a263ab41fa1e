/*
 * Presenter for the user center. It starts asynchronous user requests and passes their outcomes to
 * the UserCenterView. createModel supplies a UserModel, and every method casts mModel to UserModel
 * and mView to UserCenterView, so the base must provide both. Each request is enqueued with a
 * ResponseCallback bound to this presenter. Its onSuccess reads the JSON "code" and "msg" fields
 * and calls the matching view method, and some requests also override onFail to report failure.
 */
package com.cytevia.personal.ui.user.center;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.user.UserApi;
import com.cytevia.personal.ui.user.UserModel;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class UserCenterPresenter extends BasePresenter {

    private static final String logTag = UserCenterPresenter.class.getSimpleName();

    @Override
    protected BaseModel createModel() {
        return newUserModel();
    }

    /**
     * Overridable factory; createModel delegates here, so a subclass can return another UserModel.
     */
    protected UserModel newUserModel() {
        return new UserModel();
    }

    public void loadUserInfo() {
        ((UserModel) mModel).getUserInfo(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject resp) {
                try {
                    // The user is nested as a string under "obj". If that key is absent, getString
                    // throws, and the catch below only logs the error.
                    UserBean userBean = ((UserModel) mModel).parseUserBean(resp.getString("obj"));
                    if (null != userBean) {
                        ((UserCenterView) mView).showUserInfo(userBean);
                    } else {
                        // A null parse result is only logged, so the view receives no callback in
                        // this case.
                        Logger.logError(logTag, "获取用户信息返回为空");
                    }
                } catch (Exception e) {
                    Logger.logError(logTag, "获取用户信息返回异常：" + e.getMessage());
                }
            }
        });
    }

    public void updateUserInfo(Map<String, String> params) {
        ((UserApi) ((UserModel) mModel).getEngine()).saveUserInfo(params).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject resp) {
                try {
                    // Code 200 means saved. Any other code sends "msg" to showError, and optString
                    // yields an empty string when "msg" is absent.
                    if (resp.getInt("code") == 200) {
                        ((UserCenterView) mView).onUserInfoUpdated("更新成功");
                    } else {
                        String error = resp.optString("msg");
                        ((UserCenterView) mView).showError(error);
                    }
                } catch (JSONException e) {
                    // A missing "code" is only logged here, and the view is not notified.
                    Logger.logException(logTag, "JSON解析异常：", e);
                }
            }
        });
    }

    /**
     * 用户退出登录
     */
    public void logout() {
        ((UserModel) mModel).getPlainApi().logout().enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject resp) {
                try {
                    if (resp.getInt("code") == 200) {
                        // Preferences are reset before the view hears of success. A code other
                        // than 200 calls neither onLogoutSuccess nor onLoadFailed.
                        PreferenceUtil.init();
                        ((UserCenterView) mView).onLogoutSuccess();
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    ((UserCenterView) mView).onLoadFailed();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base failure handling runs first, then the view is told the request failed.
                super.onFail(response);
                ((UserCenterView) mView).onLoadFailed();
            }
        });
    }

    public void bindQq(String openId, String accessToken, String expires) {
        // The type is fixed to "qq", and the three values are put in exactly as passed, including
        // null.
        Map<String, String> params = new HashMap<>();
        params.put("type", "qq");
        params.put("open_id", openId);
        params.put("accessToken", accessToken);
        params.put("expires", expires);
        ((UserApi) ((UserModel) mModel).getEngine()).bindThirdMobile(params).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject resp) {
                try {
                    // Code 200 means bound. Otherwise the server's "msg" is shown, and if it is
                    // missing, getString throws and the catch sends null instead.
                    if (resp.getInt("code") == 200) {
                        ((UserCenterView) mView).onBindSuccess();
                    } else {
                        ((UserCenterView) mView).onBindFailed(resp.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A null message signals failure without any server text.
                    LogUtils.logException(e);
                    ((UserCenterView) mView).onBindFailed(null);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((UserCenterView) mView).onBindFailed(null);
            }
        });
    }

    public void unbindPushToken() {
        ((UserApi) ((UserModel) mModel).getEngine()).unbindPushToken().enqueue(new ResponseCallback(this) {

            // The reply is ignored. Only the inherited ResponseCallback handling applies to
            // failures.
            @Override
            protected void onSuccess(JSONObject resp) {

            }
        });
    }
}
