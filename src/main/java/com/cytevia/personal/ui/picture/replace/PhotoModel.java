/*
 * Builds picture-list requests on a PicApi engine and enqueues them with the caller's
 * ResponseCallback, so results arrive later through that callback: one call fetches a user's
 * pictures by file type and page, the other a category with a fixed id.
 */
package com.cytevia.personal.ui.picture.replace;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class PhotoModel extends BaseModel {

    @Override
    protected Object createEngine() {
        return createApi();
    }

    /**
     * Kept separate from createEngine so the engine type is PicApi, which loadPhotos casts
     * mEngine back to.
     */
    protected PicApi createApi() {
        return ApiFactory.create(PicApi.class);
    }

    /**
     * 获取图片列表
     */
    public void loadPhotos(int fileType, int pageNo, ResponseCallback callback) {
        Map<String, String> queries = new HashMap<>();
        // Page size is fixed at 48 and every query value is a string, so fileType 2 and pageNo 3
        // give pageSize=48, fileType=2, pageNo=3.
        queries.put("pageSize", 48 + "");
        queries.put("fileType", fileType + "");
        queries.put("pageNo", pageNo + "");

        ((PicApi) mEngine).getUserPics(queries).enqueue(callback);
    }

    /**
     * 获取默认图片列表（默认相册，ID 写死）
     */
    public void loadDefaultPhotos(ResponseCallback callback) {
        ((PicApi) mEngine).getCategory("889937").enqueue(callback);
    }

}
