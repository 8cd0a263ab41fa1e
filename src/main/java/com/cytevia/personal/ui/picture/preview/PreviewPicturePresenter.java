/*
 * Requests a page of files through PreviewPictureModel and turns the JSON reply into Photo objects
 * for the PreviewPictureView. A reply with code 200 is parsed and passed to showPhotos with the
 * count from its map object. Any other code, or a failed response, becomes onLoadFailed.
 */
package com.cytevia.personal.ui.picture.preview;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Photo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 图片presenter
 */
public class PreviewPicturePresenter extends BasePresenter {


    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    protected PreviewPictureModel newModel() {
        return new PreviewPictureModel();
    }

    /**
     * fileType, pageNo and bizType go straight to the model, and the callback runs when the
     * request completes.
     */
    public void loadPhotos(int fileType, int pageNo, int bizType) {
        ((PreviewPictureModel) mModel).loadPhotos(fileType, pageNo, bizType, new ResponseCallback(this) {

            @Override
            protected void onSuccess(JSONObject json) {
                try {
                    // The map field is a JSON string that is parsed a second time. Map and count
                    // are read before code, so a reply lacking them lands in the catch and the
                    // view gets no callback.
                    String mapJson = json.getString("map");
                    JSONObject jsonObject = new JSONObject(mapJson);
                    int count = jsonObject.getInt("count");
                    int code = json.getInt("code");
                    if (code == 200) {
                        List<Photo> photos = parsePhotos(json);
                        ((PreviewPictureView) PreviewPicturePresenter.this.mView).showPhotos(photos, count);
                    } else {
                        ((PreviewPictureView) PreviewPicturePresenter.this.mView).onLoadFailed();
                    }
                } catch (JSONException e) {
                    LogUtils.print(e);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((PreviewPictureView) PreviewPicturePresenter.this.mView).onLoadFailed();
            }
        });
    }

    /**
     * Returns null when list is absent or JSON null. An element that fails to read ends the loop,
     * and the photos parsed so far are returned.
     */
    private List<Photo> parsePhotos(JSONObject json) {
        List<Photo> photos = new ArrayList<>();
        try {
            if (json.isNull("list"))
                return null;
            JSONArray jsonArray = json.getJSONArray("list");
            if (jsonArray == null)
                return null;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject photoJson = jsonArray.getJSONObject(i);
                photos.add(parsePhoto(photoJson));
            }
        } catch (JSONException e) {
            LogUtils.print(e);
        }

        return photos;
    }

    /**
     * All six fields are read before any is set, so if one key is missing the returned Photo has
     * none of them set.
     */
    private Photo parsePhoto(JSONObject json) {
        Photo photo = new Photo();
        try {
            String id;
            String name;
            String fileType;
            String bizType;
            String path;
            String tmbPath;

            id = json.getString("id");
            name = json.getString("name");
            fileType = json.getString("fileType");
            bizType = json.getString("bizType");
            path = json.getString("path");
            tmbPath = json.getString("tmbPath");

            photo.setId(id);
            photo.setName(name);
            photo.setFileType(fileType);
            photo.setBizType(bizType);
            photo.setPath(path);
            photo.setTmbPath(tmbPath);
        } catch (JSONException e) {
            LogUtils.print(e);
        }
        return photo;
    }
}
