/*
 * Sends share settings to the server. createEngine builds the Retrofit service through ApiFactory,
 * and saveSetting posts a JSON string through it asynchronously, reporting to the given callback.
 */
package com.cytevia.personal.ui.share;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShareModel extends BaseModel {

    @Override
    protected Object createEngine() {
        return createApi();
    }

    protected ShareSettingService createApi() {
        return ApiFactory.create(ShareSettingService.class);
    }

    public void saveSetting(String setting, ResponseCallback callback) {
        // The setting string is sent unchanged as a UTF-8 JSON body. enqueue returns at once, and
        // the callback runs later.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, setting);
        ShareSettingService api = (ShareSettingService) mEngine;
        api.postSetting(requestBody).enqueue(callback);
    }
}
