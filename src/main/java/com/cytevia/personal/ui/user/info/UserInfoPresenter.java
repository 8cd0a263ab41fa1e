/*
 * Fetches a user's works and profile through the UserApi engine held by the model, and passes
 * parsed results or failure signals to the attached UserInfoView. Each public method queues an
 * asynchronous call. Its ResponseCallback parses the JSON body on success and picks one view
 * method, and every failure path ends in a matching error callback. mModel and mView come from the
 * base presenter, so the casts assume the model's engine is a UserApi and the view implements
 * UserInfoView.
 */
package com.cytevia.personal.ui.user.info;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.user.UserApi;
import com.cytevia.personal.ui.user.UserModel;
import com.cytevia.personal.ui.works.WorksBaseModel;
import com.cytevia.personal.ui.works.WorksBasePresenter;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class UserInfoPresenter extends WorksBasePresenter {

  /**
   * Base-class model creation goes through createUserModel, so a subclass can supply a different
   * UserModel while the engine casts below still apply.
   */
  @Override protected WorksBaseModel createModel() {
    return createUserModel();
  }

  protected UserModel createUserModel() {
    return new UserModel();
  }

  /**
   * pageIndex and sort are passed to the API unchanged; the result replaces or fills the view's
   * works list through showPages or showNoPages.
   */
  public void loadPages(final int pageIndex, String userId, String sort) {
    UserApi engine = (UserApi) mModel.getEngine();
    Call<JSONObject> pages = engine.getUserWorks(pageIndex, userId, sort);
    pages.enqueue(new ResponseCallback(this) {
      @Override protected void onSuccess(JSONObject object) {
        try {
          // A missing "list" key throws JSONException, which lands in the catch and shows the
          // empty state.
          String listString = object.getString("list");
          List<LongPage> pages =
              JsonUtils.fromJson(listString, new TypeToken<List<LongPage>>() {
              }.getType());

          // Only a null parse result shows the empty state; an empty list still goes to showPages.
          if (pages != null) {
            ((UserInfoView) mView).showPages(pages);
          } else {
            ((UserInfoView) mView).showNoPages();
          }
        } catch (JSONException e) {
          LogUtils.logException(e);
          ((UserInfoView) mView).showNoPages();
        }
      }

      @Override protected void onFail(Response<JSONObject> response) {
        // Lets the base callback do its own failure handling before the view is told there are no
        // pages.
        super.onFail(response);
        ((UserInfoView) mView).showNoPages();
      }
    });
  }

  /**
   * 用户信息与页面列表获取
   *
   * @param userId 用户Id
   */
  public void loadUserInfo(String userId, String isSource) {
    UserApi engine = (UserApi) mModel.getEngine();
    Call<JSONObject> userHome = engine.getUserHome(userId, isSource);
    userHome.enqueue(new ResponseCallback(this) {
      @Override protected void onSuccess(JSONObject object) {
        try {
          // Both "list" and "obj" must be present; if either is missing, the code skips straight
          // to showUserLoadError.
          String pageString = object.getString("list");
          UserBean userBean = JsonUtils.fromJson(object.getString("obj"), UserBean.class);
          List<LongPage> pageList =
              JsonUtils.fromJson(pageString, new TypeToken<List<LongPage>>() {
              }.getType());

          // User and pages are shown together or not at all, so a parsed user with an unparsable
          // page list still reports a load error.
          if (userBean != null && pageList != null) {
            ((UserInfoView) mView).showUserWithPages(userBean, pageList);
          } else {
            ((UserInfoView) mView).showUserLoadError();
          }
        } catch (JSONException e) {
          LogUtils.logException(e);
          ((UserInfoView) mView).showUserLoadError();
        }
      }

      @Override protected void onFail(Response<JSONObject> response) {
        super.onFail(response);
        ((UserInfoView) mView).showUserLoadError();
      }
    });
  }

  public void followUser(final UserBean user) {
    UserApi userApi = (UserApi) mModel.getEngine();
    Call<JSONObject> resultCall = userApi.followUser(user.getId());
    resultCall.enqueue(new ResponseCallback(this) {
      @Override protected void onSuccess(JSONObject object) {
        try {
          // The server's new follow status is written into the passed user object, so the view
          // receives the same instance updated in place.
          JSONObject mapJson = object.getJSONObject("map");
          int status = mapJson.getInt("status");
          user.setStatus(status);
        } catch (JSONException e) {
          // A response without map or status is only logged; the view is still told the follow
          // succeeded, with the old status left on user.
          LogUtils.logException(e);
        }

        ((UserInfoView) mView).onUserFollowed(user);
      }

      // Unlike the loading methods, this does not call the base failure handling; only the view
      // callback runs.
      @Override protected void onFail(Response<JSONObject> response) {
        ((UserInfoView) mView).onFollowFailed();
      }
    });
  }

  public void unfollowUser(final UserBean user) {
    UserApi userApi = (UserApi) mModel.getEngine();
    Call<JSONObject> resultCall = userApi.unfollowUser(user.getId());

    resultCall.enqueue(new ResponseCallback(this) {
      // The response body is ignored, and the user's status field is not changed on unfollow.
      @Override protected void onSuccess(JSONObject object) {
        ((UserInfoView) mView).onUserUnfollowed(user);
      }

      @Override protected void onFail(Response<JSONObject> response) {
        ((UserInfoView) mView).onUnfollowFailed();
      }
    });
  }
}
