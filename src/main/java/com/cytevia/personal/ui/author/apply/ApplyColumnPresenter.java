/*
 * Loads the category list and submits the author application for ApplyColumnDialogFragment through
 * AuthorApi. Both requests run through ResponseCallback, and each outcome is reported to the view:
 * categories go to showCategories or onCategoriesLoadFailed, and the application goes to
 * onApplySuccess or onApplyFailed. A failed request runs the base onFail handling first and then
 * the view's failure callback.
 */
package com.cytevia.personal.ui.author.apply;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.model.domain.Category;
import com.cytevia.personal.ui.author.AuthorApi;
import com.cytevia.personal.ui.author.AuthorModel;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ApplyColumnPresenter extends com.cytevia.personal.base.BasePresenter {

    @Override
    protected com.cytevia.personal.base.BaseModel createModel() {
        return createApplyModel();
    }

    protected AuthorModel createApplyModel() {
        return new AuthorModel();
    }

    /**
     * Requests the dictionary list under a fixed key and parses its "list" string into Category
     * objects; a null parse or a missing field counts as a failure.
     */
    public void loadCategories() {
        ((AuthorApi) ((AuthorModel) mModel).getEngine()).getDictList("app_finger_author_type").enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject obj) {
                try {
                    String listStr = obj.getString("list");
                    List<Category> categoryList = (List<Category>) JsonUtils.fromJson(listStr, new TypeToken<List<Category>>() {
                    }.getType());
                    if (categoryList != null) {
                        ((ApplyColumnView) ApplyColumnPresenter.this.mView).showCategories(categoryList);
                    } else {
                        ((ApplyColumnView) ApplyColumnPresenter.this.mView).onCategoriesLoadFailed();
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    ((ApplyColumnView) ApplyColumnPresenter.this.mView).onCategoriesLoadFailed();
                }
            }

            // After the base handling the view gets onCategoriesLoadFailed for a failed request.
            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((ApplyColumnView) ApplyColumnPresenter.this.mView).onCategoriesLoadFailed();
            }
        });
    }

    /**
     * Sends the comma-joined category ids and the phone number; only a body code of 200 counts as
     * success.
     */
    public void submitApply(String categoryIdStr, String phone) {
        ((AuthorApi) ((AuthorModel) mModel).getEngine()).applyAuthor(categoryIdStr, phone).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject obj) {
                // msg is declared outside the try so the catch can pass whatever was read; if
                // "code" or "msg" is missing it is still null and the view shows its default text.
                String msg = null;
                try {
                    // A body with code 500 and a msg passes that msg to onApplyFailed; a body with
                    // code 200 but no "msg" throws at getString, so onApplyFailed(null) runs
                    // instead of onApplySuccess.
                    int code = obj.getInt("code");
                    msg = obj.getString("msg");
                    if (code == 200) {
                        ((ApplyColumnView) ApplyColumnPresenter.this.mView).onApplySuccess();
                    } else {
                        ((ApplyColumnView) ApplyColumnPresenter.this.mView).onApplyFailed(msg);
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    ((ApplyColumnView) ApplyColumnPresenter.this.mView).onApplyFailed(msg);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // Passing null lets the dialog pick its own generic failure text.
                super.onFail(response);
                ((ApplyColumnView) ApplyColumnPresenter.this.mView).onApplyFailed(null);
            }
        });
    }
}
