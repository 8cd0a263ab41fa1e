package com.cytevia.personal.ui.edit;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.CacheEntry;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Model of the editor screens: the remote engine is EditApiService, the local one the cache
 * table that also keeps the draft.
 */
public class EditModel extends BaseModel<EditApiService> {

    @Override
    protected EditApiService createEngine() {
        return ApiFactory.create(EditApiService.class);
    }

    public void loadPage(String id, String code, ResponseCallback callback) {
        Call<JSONObject> call = mEngine.getPageDetail(id, code);
        // enqueue returns at once; the callback receives the answer later.
        call.enqueue(callback);
    }

    public void saveDraft(String json) {
        CacheEntry entry = new CacheEntry();
        // A single fixed key means there is only one draft slot; clearDraft removes it by the same
        // key.
        entry.setKey("draft");
        entry.setValue(json);
        getLocalEngine().put(entry);
    }

    public void clearDraft() {
        getLocalEngine().remove("draft");
    }
}
