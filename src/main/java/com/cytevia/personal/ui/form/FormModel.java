/*
 * Wraps FormService calls for the form screens. It fills in the request parameters and queues each
 * call with the caller's ResponseCallback, so results arrive asynchronously.
 */
package com.cytevia.personal.ui.form;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class FormModel extends BaseModel {

    @Override
    protected Object createEngine() {
        return createService();
    }

    protected FormService createService() {
        return ApiFactory.create(FormService.class);
    }

    public void fetchFormList(String fotoId, int pageSize, int pageNo, ResponseCallback callback) {
        // Each request stores a newly created FormService in mEngine before using it, rather than
        // relying on the one from createEngine.
        mEngine = ApiFactory.create(FormService.class);
        Map<String, String> options = new HashMap<>();
        // Paging values go into the query map as strings; pageSize 20 and pageNo 2 become "20" and
        // "2".
        options.put("pageSize", pageSize + "");
        options.put("pageNo", pageNo + "");
        ((FormService)mEngine).fetchFormData(fotoId, options).enqueue(callback);
    }

    public void deleteForm(String fotoId, String id, ResponseCallback callback) {
        mEngine = ApiFactory.create(FormService.class);
        ((FormService)mEngine).deleteForm(fotoId, id).enqueue(callback);
    }

}
