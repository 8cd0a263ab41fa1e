/*
 * Turns preview requests into PreviewApi calls and runs each one asynchronously with enqueue, so
 * results reach the given ResponseCallback rather than the caller.
 */
package com.cytevia.personal.ui.preview;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

public class PreviewModel extends BaseModel {

    @Override
    protected PreviewApi createEngine() {
        return createApi();
    }

    protected PreviewApi createApi() {
        return ApiFactory.create(PreviewApi.class);
    }

    public void loadStyleList(String dictId, ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("dictId", dictId);
        // type and pageSize are fixed; only the dictionary id changes from call to call.
        map.put("type", "2");
        map.put("pageSize", "50");// 查询个数
        // mEngine is cast to PreviewApi here and in every request method below.
        Call<JSONObject> call = ((PreviewApi) mEngine).getStyleList(map);
        call.enqueue(callback);
    }

    public void loadDictList(String dictType, ResponseCallback callback) {
        Call<JSONObject> call = ((PreviewApi) mEngine).getDictList(dictType);
        call.enqueue(callback);
    }

    public void createFoto(String postJson, ResponseCallback callback) {
        // The JSON string is wrapped as a UTF-8 application/json body without being parsed or
        // checked.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson);
        Call<JSONObject> call = ((PreviewApi) mEngine).createFoto(body);
        call.enqueue(callback);
    }

    public void updateFotoSetting(String postJson, ResponseCallback callback) {
        // The body is built the same way as in createFoto.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postJson);
        Call<JSONObject> call = ((PreviewApi) mEngine).updateFotoSetting(body);
        call.enqueue(callback);
    }

    public void loadFotoDetail(String id, String uid, ResponseCallback callback) {
        // Calls getFotoDetail with uid sent as the code parameter.
        Call<JSONObject> call = ((PreviewApi) mEngine).getFotoDetail(id, uid);
        call.enqueue(callback);
    }

}
