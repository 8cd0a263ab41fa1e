/*
 * Presenter for the user screen, with results sent to mView cast to UserView. loadUserInfo fetches
 * the profile, stores it in UserSession and shows it. loadUserWorks fetches one page of works and
 * calls finishLoading when the response is empty, unparseable or failed. saveUserInfo posts
 * profile fields and shows the new background on success.
 */
package com.cytevia.personal.ui.user;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.R;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class UserPresenter extends BasePresenter {

    public static final String TAG = UserPresenter.class.getSimpleName();

    @Override protected BaseModel createModel() {
        return newUserModel();
    }

    protected UserModel newUserModel() {
        return new UserModel();
    }

    public void loadUserInfo() {
        // Without a network connection no request is sent, and only a network error toast is
        // posted.
        if (NetworkUtils.isNetworkAvailable()) {
            ((UserModel) mModel).getUserInfo(new ResponseCallback(this) {

                @Override protected void onSuccess(JSONObject object) {
                    try {
                        // The profile sits under the obj key. A missing key or a parse failure
                        // lands in the catch and is only logged.
                        UserBean user = ((UserModel) mModel).parseUserBean(object.getString("obj"));
                        if (user != null) {
                            UserSession.saveUser(user);
                            ((UserView) mView).showUserInfo(user);
                        } else {
                            Logger.logError(TAG, "获取用户信息返回为空");
                        }
                    } catch (Exception e) {
                        Logger.logError(TAG, "获取用户信息返回异常：" + e.getMessage());
                    }
                }
            });
        } else {
            UiUtils.postShortToast(R.string.network_error);
        }
    }

    public void loadUserWorks(final int pageNo, String userId, final boolean loadMore) {
        ((UserModel) mModel).getMyWorks(pageNo, new ResponseCallback(this) {
            @Override protected void onSuccess(JSONObject object) {
                if (object != null) {
                    try {
                        // The items come from the list key and are deserialized into LongPage
                        // objects, with a Gson TypeToken carrying the generic list type.
                        List<LongPage> pages = (List<LongPage>) JsonUtils.fromJson(object.getString("list"), new TypeToken<List<LongPage>>() {}.getType());
                        if (pages == null) {
                            ((UserView) mView).finishLoading(loadMore);
                        } else {
                            // If pageNo is above map.count, the returned items are dropped and an
                            // empty list is shown; for example, pageNo 4 with count 3 shows
                            // nothing. A missing map or count throws and ends in finishLoading.
                            if (pageNo > object.getJSONObject("map").getInt("count")) {
                                pages.clear();
                            }
                            ((UserView) mView).showWorks(pages, loadMore);
                        }
                    } catch (JSONException e) {
                        LogUtils.printException(e);
                        ((UserView) mView).finishLoading(loadMore);
                    }
                } else {
                    ((UserView) mView).finishLoading(loadMore);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // On a failed response the view still gets finishLoading, so its loading state
                // ends.
                super.onFail(response);
                ((UserView) mView).finishLoading(loadMore);
            }

        });
    }

    public void saveUserInfo(final Map<String, String> params) {
        ((UserApi) ((UserModel) mModel).getEngine()).saveUserInfo(params).enqueue(new ResponseCallback(this) {
            @Override protected void onSuccess(JSONObject object) {
                try {
                    // Success means a code of 200 in the body. Any other code shows the body's msg
                    // as a toast.
                    if (object.getInt("code") == 200) {
                        // 保存成功后显示背景图
                        ((UserView) mView).showBackground(params.get("bgImg"));
                    } else {
                        UiUtils.postShortToast(object.optString("msg"));
                    }
                } catch (JSONException e) {
                    Logger.logException(TAG, "JSON解析异常：", e);
                }
            }
        });
    }
}
