package com.cytevia.personal.ui.picture.replace;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.JsonCallback;
import com.cytevia.personal.base.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class PhotoModel extends BaseModel {

    @Override
    protected Object createEngine() {
        return createApi();
    }

    /**
     * Kept separate from createEngine so the engine type is PhotoApi, which loadPhotos casts
     * mEngine back to.
     */
    protected PhotoApi createApi() {
        return ApiFactory.create(PhotoApi.class);
    }

    /**
     * 获取图片列表
     */
    public void loadPhotos(int fileType, int pageNo, JsonCallback callback) {
        // Every value is sent as a string query parameter; the page size is fixed at 48 per
        // request.
        Map<String, String> queries = new HashMap<>();
        queries.put("pageSize", 48 + "");
        queries.put("fileType", fileType + "");
        queries.put("pageNo", pageNo + "");

        ((PhotoApi) mEngine).getPhotos(queries).enqueue(callback);
    }

    /**
     * 获取默认图片列表（默认相册，ID 写死）
     */
    public void loadDefaultPhotos(JsonCallback callback) {
        ((PhotoApi) mEngine).getDefaultPhotos("889937").enqueue(callback);
    }

}
