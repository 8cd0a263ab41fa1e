/*
 * Builds the query for one 48-item page of files and sends it asynchronously through FileListApi.
 * It picks the user-file or system-file endpoint by bizType, and the response goes to the caller's
 * ResponseCallback.
 */
package com.cytevia.personal.ui.picture.preview;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.base.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片model
 */
public class PreviewPictureModel extends BaseModel {


    @Override
    protected Object createEngine() {
        return createApi();
    }

    protected FileListApi createApi() {
        return ApiFactory.create(FileListApi.class);
    }

    public void loadPhotos(int fileType, int pageNo, int bizType, ResponseCallback callback) {
        // -100 marks the user's own files, any other value a system category
        if (bizType==-100) {
            // The user endpoint gets no bizType parameter, while the system endpoint below adds
            // it. In both branches mEngine is cast to FileListApi, the type createEngine returns.
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageSize", "48");
            map.put("fileType", fileType + "");
            map.put("pageNo", pageNo + "");
            ((FileListApi) mEngine).getUserFiles(map).enqueue(callback);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageSize", "48");
            map.put("pageNo", pageNo + "");
            map.put("fileType", fileType + "");
            map.put("bizType", bizType + "");
            ((FileListApi) mEngine).getSystemFiles(map).enqueue(callback);
        }
    }
}
