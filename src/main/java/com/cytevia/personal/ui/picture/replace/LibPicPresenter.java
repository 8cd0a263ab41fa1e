/*
 * Loads the picture library's categories through PhotoModel and reports the outcome to the
 * attached LibPicView. A response with code 200 has its list field decoded into PicCategory
 * objects for showCategories. A different code, a missing JSON field, or a failed response ends in
 * showLoadError instead.
 */
package com.cytevia.personal.ui.picture.replace;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.PicCategory;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 素材库
 */
public class LibPicPresenter extends BasePresenter {

    @Override protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Subclasses can override this to supply another PhotoModel. loadDefaultPhotos casts mModel
     * back to PhotoModel, so the override must still return one.
     */
    protected PhotoModel newModel() {
        return new PhotoModel();
    }

    public void loadDefaultPhotos() {
        ((PhotoModel) mModel).loadDefaultPhotos(new ResponseCallback(this) {
            @Override protected void onSuccess(JSONObject response) {
                try {
                    // getInt and getString throw JSONException when code or list is absent, which
                    // the catch below turns into showLoadError. The list value is a JSON string,
                    // decoded with a TypeToken so the element type is kept.
                    if (response.getInt("code") == 200) {
                        List<PicCategory> objects = (List<PicCategory>) JsonUtils.fromJson(response.getString("list"),
                                new TypeToken<List<PicCategory>>() {
                                }.getType());
                        ((LibPicView) mView).showCategories(objects);
                    }else{
                        ((LibPicView) mView).showLoadError();
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    ((LibPicView) mView).showLoadError();
                }
            }
            @Override protected void onFail(Response<JSONObject> response) {
                // The base callback's failure handling runs first, then the view is told.
                super.onFail(response);
                ((LibPicView) mView).showLoadError();
            }
        });
    }
}
