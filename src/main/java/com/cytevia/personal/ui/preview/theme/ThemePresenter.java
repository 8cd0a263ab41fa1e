/*
 * Loads the theme choices for ChooseThemeDialogFragment as the dictionary list named
 * "app_foto_style_type" through PreviewModel. The asynchronous callback reads the "list" string
 * from the response, decodes it with Gson into a List of Theme, and passes it to the view. Every
 * failure path ends in showLoadFailed: a missing field, an undecodable list or a failed request.
 */
package com.cytevia.personal.ui.preview.theme;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.ui.preview.PreviewModel;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ThemePresenter extends BasePresenter {
    @Override
    protected BaseModel createModel() {
        return buildModel();
    }

    /**
     * Protected, so a subclass can supply a different model.
     */
    protected PreviewModel buildModel() {
        return new PreviewModel();
    }

    public void loadThemes() {
        ((PreviewModel) mModel).loadDictList("app_foto_style_type", new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    // getString throws JSONException when "list" is absent, which routes to the
                    // catch and a failure report.
                    String listStr = response.getString("list");
                    // The anonymous TypeToken subclass keeps the generic List of Theme type, which
                    // a plain class literal would lose.
                    Type type = new TypeToken<List<Theme>>() {
                    }.getType();
                    List<Theme> themes = (List<Theme>) JsonUtils.fromJson(listStr, type);
                    // A null result from fromJson is treated as a load failure rather than an
                    // empty list.
                    if (themes != null) {
                        ((ThemeView) mView).showThemes(themes);
                    } else {
                        ((ThemeView) mView).showLoadFailed();
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    ((ThemeView) mView).showLoadFailed();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base handling runs first, and then the view is told to clear its loading
                // state.
                super.onFail(response);
                ((ThemeView) mView).showLoadFailed();
            }
        });
    }
}
