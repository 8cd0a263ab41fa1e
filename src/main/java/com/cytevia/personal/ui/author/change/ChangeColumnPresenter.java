/*
 * Runs the three network calls behind the change-column dialog through AuthorModel's engine, and
 * turns each JSON reply into one view callback. Loading parses the dictionary list into
 * categories. Saving and exiting check a code of 200 and pass the server message on otherwise.
 * Each call is queued asynchronously, and its results arrive only through mView.
 */
package com.cytevia.personal.ui.author.change;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Category;
import com.cytevia.personal.ui.author.AuthorModel;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 更换专栏
 */
public class ChangeColumnPresenter extends BasePresenter<ChangeColumnView, AuthorModel> {

    @Override
    protected AuthorModel createModel() {
        return newModel();
    }

    protected AuthorModel newModel() {
        return new AuthorModel();
    }

    public void loadColumns() {
        // Fetches the dictionary entries stored under this key, which serve as the selectable
        // categories.
        mModel.getEngine().getDictList("app_finger_author_type").enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    // A reply without a "list" string raises JSONException, which is logged and
                    // shown as a load error.
                    List<Category> categories = JsonUtils.fromJson(data.getString("list"), new TypeToken<List<Category>>() {
                    }.getType());
                    // A null parse result counts as a load failure rather than an empty grid.
                    if (categories != null) {
                        mView.showCategories(categories);
                    } else {
                        mView.showLoadError();
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    mView.showLoadError();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // After the base handling the view gets a showLoadError call for a failed request.
                super.onFail(response);
                mView.showLoadError();
            }
        });
    }

    public void saveColumns(String tagId) {
        mModel.getEngine().updateApplyTag(tagId).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject data) {
                int code;
                // msg starts as null, so a reply missing "code" or "msg" reaches showMessage with
                // null, and the view shows its default retry text.
                String msg = null;
                try {
                    code = data.getInt("code");
                    msg = data.getString("msg");
                    // Only code 200 closes the dialog. Any other code shows the server's msg.
                    if (code == 200) {
                        mView.onModifySuccess();
                    } else {
                        mView.showMessage(msg);
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    mView.showMessage(msg);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                // Passing null makes the view show its generic failure text.
                mView.showMessage(null);
            }
        });
    }

    public void exitAuthor() {
        // Handled the same way as saveColumns, but reporting through onExitSuccess and
        // showExitError.
        mModel.getEngine().cancelApply().enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject data) {
                int code;
                String msg = null;
                try {
                    code = data.getInt("code");
                    msg = data.getString("msg");
                    if (code == 200) {
                        mView.onExitSuccess();
                    } else {
                        mView.showExitError(msg);
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    mView.showExitError(msg);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                // null makes the view fall back to its default error text.
                mView.showExitError(null);
            }
        });
    }
}
