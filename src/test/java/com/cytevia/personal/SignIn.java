package com.cytevia.personal;

import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.login.login.LoginApi;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.PreferenceUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs a stand-in server user in through the app's own login call, storing what the password
 * sign-in screen stores, for tests whose job starts with a signed-in user.
 */
public final class SignIn {
    private SignIn() {
    }

    public static UserBean as(String name, String password) {
        try {
            LoginApi api = ApiFactory.create(LoginApi.class);
            Map<String, String> params = new HashMap<>();
            params.put("username", name);
            params.put("password", password);
            JSONObject login = api.login("http://origin.example", params).execute().body();
            // A missing body, or any code other than 200, fails the calling test.
            if (login == null || login.optInt("code") != 200) {
                throw new AssertionError("login refused: " + login);
            }
            // The user's data is read from the "obj" member of the user info answer.
            JSONObject user = api.getUserInfo().execute().body().getJSONObject("obj");
            // These are the keys the password sign-in screen stores, so code that reads them sees
            // a signed-in user.
            PreferenceUtil.setString("name", name);
            PreferenceUtil.setString("user", user.toString());
            UserBean bean = JsonUtils.fromJson(user, UserBean.class);
            UserSession.saveUser(bean);
            return bean;
        } catch (Exception e) {
            // Network and parsing errors come out as AssertionError, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }
}
