/*
 * Fetches authors, follows and unfollows them, and reloads the signed-in user through
 * AuthorModel's engine, reporting outcomes to the RecommendAuthorView. Each request runs
 * asynchronously. Author loads, follows and unfollows report either success or failure to the
 * view. Follow results are written back into the row's bean, so the view only has to redraw.
 */
package com.cytevia.personal.ui.author.recommend;

import com.cytevia.personal.R;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.app.UserSession;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.FindAuthorBean;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.author.AuthorModel;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.Logger;
import com.cytevia.personal.utils.NetworkUtils;
import com.cytevia.personal.utils.UiUtils;

import org.json.JSONObject;

import retrofit2.Response;

public class RecommendAuthorPresenter extends BasePresenter<RecommendAuthorView, AuthorModel> {
  @Override
  protected AuthorModel createModel() {
    return createAuthorModel();
  }

  /**
   * createModel delegates here, so overriding this method changes the model the presenter uses.
   */
  protected AuthorModel createAuthorModel() {
    return new AuthorModel();
  }

  public void loadAuthors(String keyword, int pageNum) {
    // Asks for 10 authors per page, the same 10 the fragment divides the total count by. A parsed
    // body whose code is not 200 is treated as a load failure.
    mModel.getEngine().getAuthorList(keyword, 10, pageNum).enqueue(new ResponseCallback(this) {
      @Override protected void onSuccess(JSONObject data) {
        FindAuthorBean bean = JsonUtils.fromJson(data, FindAuthorBean.class);
        if (bean.getCode() != 200) {
          mView.onLoadFailed(pageNum);
        } else {
          mView.onAuthorsLoaded(bean, pageNum);
        }
      }

      @Override protected void onFail(Response<JSONObject> response) {
        super.onFail(response);
        mView.onLoadFailed(pageNum);
      }
    });
  }

  /**
   * 关注一个作者
   */
  public void followAuthor(final FindAuthorBean.ListBean bean) {
    if (NetworkUtils.isNetworkAvailable()) {
      mModel.getEngine().followAuthor(bean.getUserId()).enqueue(new ResponseCallback(this) {
        @Override protected void onSuccess(JSONObject data) {
          // Fails on a null body or on an explicit non-200 code; a body with no code field counts
          // as success.
          if (data == null || data.has("code") && data.optInt("code") != 200) {
            mView.onFollowFailed();
          } else {
            Logger.logDebug("RecommendAuthorPresenter", "===关注作者返回：===" + data.toString());
            // Defaults to 1 (followed) unless the response carries map.status, which can report
            // another state such as mutual following.
            int status = 1;
            if (data.has("map") && data.optJSONObject("map") != null && data.optJSONObject("map").has("status")) {
              status = data.optJSONObject("map").optInt("status");
            }
            // Changes the bean held in the adapter's list, and the view's redraw then shows the
            // new state.
            bean.setStatus(status);
            mView.onFollowSucceeded();
          }
        }

        @Override protected void onFail(Response<JSONObject> response) {
          super.onFail(response);
          mView.onFollowFailed();
        }
      });
    } else {
      // Without a network the view still gets onFollowFailed, so it can hide its loading
      // indicator.
      UiUtils.postShortToast(R.string.network_unavailable);
      mView.onFollowFailed();
    }
  }

  /**
   * 取消关注一个作者
   */
  public void unfollowAuthor(FindAuthorBean.ListBean bean) {
    if (NetworkUtils.isNetworkAvailable()) {
      mModel.getEngine().unfollowAuthor(bean.getUserId()).enqueue(new ResponseCallback(this) {
        @Override protected void onSuccess(JSONObject data) {
          if (data == null) {
            mView.onUnfollowFailed();
          } else {
            Logger.logDebug("RecommendAuthorPresenter", "===取消关注作者返回：===" + data.toString());
            // Unlike the follow path, a missing code reads as 0 here and so counts as a failure.
            if (data.optInt("code") != 200) {
              mView.onUnfollowFailed();
            } else {
              // Status 0 makes the row show the follow button again.
              bean.setStatus(0);
              mView.onUnfollowSucceeded();
            }
          }
        }

        @Override protected void onFail(Response<JSONObject> response) {
          super.onFail(response);
          mView.onUnfollowFailed();
        }
      });
    } else {
      UiUtils.postShortToast(R.string.network_unavailable);
      mView.onUnfollowFailed();
    }
  }

  public void loadCurrentUser() {
    mModel.getEngine().getUserInfo()
        .enqueue(new ResponseCallback(this) {
          @Override protected void onSuccess(JSONObject data) {
            try {
              // The user object is under the "obj" key; a missing key throws and is only logged.
              UserBean userBean =
                  JsonUtils.fromJson(data.getString("obj"), UserBean.class);
              if (userBean != null) {
                UserSession.saveUser(userBean);
                // The view responds by reloading authors with the updated user id.
                mView.onUserInfoUpdated();
              } else {
                Logger.logError("RecommendAuthorPresenter", "获取用户信息返回为空");
              }
            } catch (Exception e) {
              Logger.logError("RecommendAuthorPresenter", "获取用户信息返回异常：" + e.getMessage());
            }
          }

          @Override protected void onFail(Response<JSONObject> response) {
            super.onFail(response);
            // A failed request tells the view to stop the refresh spinner.
            mView.onRefreshFailed();
          }
        });
  }
}
