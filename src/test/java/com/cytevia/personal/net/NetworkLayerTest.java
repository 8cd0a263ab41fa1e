package com.cytevia.personal.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.Wait;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.login.login.LoginPresenter;
import com.cytevia.personal.ui.login.login.LoginView;
import com.cytevia.personal.ui.user.UserApi;
import com.cytevia.personal.ui.user.center.UserCenterPresenter;
import com.cytevia.personal.ui.user.center.UserCenterView;
import com.cytevia.personal.utils.SessionUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;

/** The app's HTTP client and callback base against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    @Test
    public void loginSavesTheSessionLaterCallsCarryItAndLogoutClearsIt() throws Exception {
        AtomicReference<JSONObject> user = new AtomicReference<>();
        LoginPresenter login = new LoginPresenter();
        login.attachView(new LoginView() {
            public void showError(String error, int code) { }
            public void onLoginSuccess(JSONObject jsonObject) { user.set(jsonObject); }
            public void onVerifySuccess(JSONObject response) { }
            public void showMobileError(String message) { }
            public void showLoading() { }
            public void dismissLoading() { }
        });
        login.login("demo", "demo123");
        // The user comes from m/u/info, which the stand-in answers only for a known session.
        Wait.until(() -> user.get() != null);
        assertEquals("demo", user.get().getString("loginName"));
        assertFalse(SessionUtils.getSessionId().isEmpty());

        AtomicReference<Boolean> loggedOut = new AtomicReference<>(false);
        UserCenterPresenter center = new UserCenterPresenter();
        center.attachView(new UserCenterView() {
            public void showUserInfo(UserBean userBean) { }
            public void showToast(String msg) { }
            public void onLogoutSuccess() { loggedOut.set(true); }
            public void onLoadFailed() { }
            public void showError(String msg) { }
            public void onBindSuccess() { }
            public void onBindFailed(String msg) { }
            public void showLoading() { }
            public void dismissLoading() { }
        });
        center.logout();
        Wait.until(loggedOut::get);
        assertEquals("", SessionUtils.getSessionId());
        assertEquals(401, ApiFactory.create(UserApi.class).getUserInfo().execute().code());
    }

    @Test
    public void aRefusedAnswerReachesOnFailAndADetachedViewGetsNothing() {
        AtomicReference<Response<JSONObject>> failed = new AtomicReference<>();
        ApiFactory.create(UserApi.class).getUserInfo().enqueue(new ResponseCallback(null) {
            @Override
            protected void onSuccess(JSONObject result) {
                throw new AssertionError("no session, no user");
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                failed.set(response);
            }
        });
        Wait.until(() -> failed.get() != null);
        assertEquals(401, failed.get().code());

        BasePresenter<BaseView, BaseModel> presenter = new BasePresenter<BaseView, BaseModel>() {
            @Override
            protected BaseModel createModel() {
                return null;
            }
        };
        presenter.attachView(new BaseView() {
            public void showLoading() { }
            public void dismissLoading() { }
        });
        AtomicReference<Boolean> arrived = new AtomicReference<>(false);
        AtomicReference<String> delivered = new AtomicReference<>();
        ApiFactory.create(UserApi.class).getUserInfo().enqueue(new ResponseCallback(presenter) {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                arrived.set(true);
                super.onResponse(call, response);
            }

            @Override
            protected void onSuccess(JSONObject result) {
                delivered.set("success");
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                delivered.set("fail");
            }
        });
        presenter.detachView();
        Wait.until(arrived::get);
        assertNotNull(arrived.get());
        assertTrue(delivered.get() == null);
    }
}
