/*
 * Requests pages of audio from AudioApi's list endpoint and hands them to a RemoteAudioView.
 * loadAudiosByCategory filters by a category id, while loadAudios asks for the general list. Both
 * send a page size of 20 and a file type of 2 as strings. Each parses the response's "list" field
 * with Gson and calls showAudios with the page number it requested, or calls showLoadError when
 * parsing or the request fails. The view uses that echoed number to tell a refresh (page 1) from
 * an appended page.
 */
package com.cytevia.personal.ui.audio.remote;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Audio;
import com.cytevia.personal.ui.audio.AudioApi;
import com.cytevia.personal.ui.audio.AudioModel;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class RemoteAudioPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return buildModel();
    }

    protected AudioModel buildModel() {
        return new AudioModel();
    }

    /**
     * pageNo is final because the anonymous callback captures it. That lets the result report the
     * page it was requested for.
     */
    public void loadAudiosByCategory(String category, final int pageNo) {
        Map<String, String> params = new HashMap<>();

        // Must match the 20 that AudioListFragment uses to detect the last page.
        params.put("pageSize", "20");
        params.put("pageNo", String.valueOf(pageNo));
        params.put("fileType", String.valueOf(2));
        // The category id is sent under "id".
        params.put("id", category);

        ((AudioApi) ((AudioModel) mModel).getEngine()).getAudioList(params).enqueue(new ResponseCallback(this) {

            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    String v = data.getString("list");
                    List<Audio> list = JsonUtils.fromJson(v, new TypeToken<List<Audio>>() {
                    }.getType());
                    // Unlike the category request, an empty list is delivered here. The view
                    // treats it as a short last page.
                    if (list != null) {
                        ((RemoteAudioView) mView).showAudios(list, pageNo);
                    } else {
                        ((RemoteAudioView) mView).showLoadError();
                    }
                } catch (JSONException e) {
                    // Logs the parse error before the view is told, so the cause is kept.
                    LogUtils.logError(e);
                    ((RemoteAudioView) mView).showLoadError();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base callback's failure handling runs before the view shows its error.
                super.onFail(response);
                ((RemoteAudioView) mView).showLoadError();
            }
        });

    }

    /**
     * Sends no category id and fixes "bizType" at "0", with the same page size and file type as
     * the category request.
     */
    public void loadAudios(final int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("fileType", "2");
        params.put("pageSize", "20");
        params.put("bizType", "0");
        params.put("pageNo", String.valueOf(pageNo));

        ((AudioApi) ((AudioModel) mModel).getEngine()).getAudioList(params).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    String v = data.getString("list");
                    List<Audio> list = JsonUtils.fromJson(v, new TypeToken<List<Audio>>() {
                    }.getType());
                    // Applies the same null check as the category request, so an empty page is
                    // still delivered.
                    if (list != null) {
                        ((RemoteAudioView) mView).showAudios(list, pageNo);
                    } else {
                        ((RemoteAudioView) mView).showLoadError();
                    }
                } catch (JSONException e) {
                    // A missing or malformed "list" field ends here as a load error.
                    LogUtils.logError(e);
                    ((RemoteAudioView) mView).showLoadError();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base callback's failure handling runs before the view shows its error.
                super.onFail(response);
                ((RemoteAudioView) mView).showLoadError();
            }
        });


    }


}
