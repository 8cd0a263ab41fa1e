/*
 * Requests pages of photos and turns each JSON reply into one PhotoView call. On code 200 it calls
 * showPhotos with the parsed list and the server's total count; otherwise it calls showError with
 * the requested page number. Both loaders share this handling. loadPhotos goes through PhotoModel,
 * while loadPhotosById builds its own query and calls the model's engine directly. Each callback
 * captures pageNo, so a failure reports the page that was asked for.
 */
package com.cytevia.personal.ui.picture.replace;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Photo;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class PhotoPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Both loaders cast mModel to PhotoModel, so an override must still return a PhotoModel or a
     * subclass.
     */
    protected PhotoModel newModel() {
        return new PhotoModel();
    }

    public void loadPhotos(final int fileType, final int pageNo) {
        // 从服务器加载
        ((PhotoModel) mModel).loadPhotos(fileType, pageNo, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                try {
                    // map.count is read before the code check, so a reply without a parseable map
                    // throws JSONException and ends in showError even when code is 200.
                    JSONObject map = new JSONObject(result.getString("map"));
                    int totalCount = map.getInt("count");

                    if (result.getInt("code") == 200) {
                        String photoJson = result.getString("list");
                        // list holds the photo array as a JSON string, which is parsed through a
                        // Gson TypeToken for List<Photo>.
                        List<Photo> photos = (List<Photo>) JsonUtils.fromJson(photoJson, new TypeToken<List<Photo>>() {
                        }.getType());

                        ((PhotoView) PhotoPresenter.this.mView).showPhotos(photos, totalCount);
                    } else
                        ((PhotoView) PhotoPresenter.this.mView).showError(pageNo);
                } catch (JSONException e) {
                    ((PhotoView) PhotoPresenter.this.mView).showError(pageNo);
                    LogUtils.logError(e);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base failure handling runs first, and then the view is told which page
                // failed.
                super.onFail(response);
                ((PhotoView) PhotoPresenter.this.mView).showError(pageNo);
            }
        });
    }

    public void loadPhotosById(int id, final int pageNo) {
        // Uses the same 48-item page size as PhotoModel.loadPhotos but sends id in place of
        // fileType, so id 7 and pageNo 1 give pageSize=48, pageNo=1, id=7.
        Map<String, String> queries = new HashMap<>();
        queries.put("pageSize", 48 + "");
        queries.put("pageNo", String.valueOf(pageNo));
        queries.put("id", String.valueOf(id));
        ((PicApi) ((PhotoModel) mModel).getEngine()).getAudioList(queries).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                try {
                    JSONObject map = new JSONObject(result.getString("map"));
                    int totalCount = map.getInt("count");
                    if (result.getInt("code") == 200) {
                        String photoJson = result.getString("list");
                        List<Photo> photos = (List<Photo>) JsonUtils.fromJson(photoJson, new TypeToken<List<Photo>>() {
                        }.getType());

                        ((PhotoView) PhotoPresenter.this.mView).showPhotos(photos, totalCount);
                    } else
                        ((PhotoView) PhotoPresenter.this.mView).showError(pageNo);
                } catch (JSONException e) {
                    ((PhotoView) PhotoPresenter.this.mView).showError(pageNo);
                    LogUtils.logError(e);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((PhotoView) PhotoPresenter.this.mView).showError(pageNo);
            }
        });
    }
}
