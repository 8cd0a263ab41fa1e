/*
 * Fetches the list of audio categories from AudioApi and reports it to an AudioCategoryView.
 * loadCategories queues the request with a ResponseCallback. On success, the response's "list"
 * field is parsed by Gson into AudioCategory objects. A non-empty list goes to showCategories. An
 * empty or unparsable list, a missing field, or a failed request each end in showLoadError.
 */
package com.cytevia.personal.ui.audio.remote;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.AudioCategory;
import com.cytevia.personal.ui.audio.AudioApi;
import com.cytevia.personal.ui.audio.AudioModel;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AudioCategoryPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return buildModel();
    }

    protected AudioModel buildModel() {
        return new AudioModel();
    }

    public void loadCategories() {
        ((AudioApi) ((AudioModel) mModel).getEngine()).getAudioCategory("889867")
                .enqueue(new ResponseCallback(this) {

                    @Override
                    protected void onSuccess(JSONObject data) {
                        try {

                            // getString throws JSONException when the "list" field is absent, and
                            // the catch below turns that into a load error.
                            String v = data.getString("list");
                            List<AudioCategory> list = JsonUtils.fromJson(v, new TypeToken<List<AudioCategory>>() {
                            }.getType());
                            // An empty list counts as a failure, so the view never builds a pager
                            // with no pages.
                            if (list != null && list.size() > 0) {
                                ((AudioCategoryView) mView).showCategories(list);
                            } else {
                                ((AudioCategoryView) mView).showLoadError();
                            }
                        } catch (JSONException e) {
                            // The parse error is logged before the view is told, so the cause is
                            // kept even though the user sees only the failure.
                            LogUtils.logError(e);
                            ((AudioCategoryView) mView).showLoadError();
                        }
                    }

                    @Override
                    protected void onFail(Response<JSONObject> response) {
                        // The base ResponseCallback handling runs first, and then the view shows
                        // its error.
                        super.onFail(response);
                        ((AudioCategoryView) mView).showLoadError();
                    }
                });

    }
}
