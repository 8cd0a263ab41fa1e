/*
 * Runs the audio search request for SearchAudioActivity and turns its JSON answer into a list of
 * Audio and a total count. Each call sends the keyword and page number with a fixed category
 * value. Success goes to onAudioLoaded, while a null list or missing fields go to onLoadFailed,
 * both with the page that was asked for.
 */
package com.cytevia.personal.ui.audio.search;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.model.domain.Audio;
import com.cytevia.personal.ui.audio.AudioModel;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAudioPresenter extends com.cytevia.personal.base.BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createSearchModel();
    }

    protected AudioModel createSearchModel() {
        return new AudioModel();
    }

    /**
     * pageNo is final so the callback can report which page the answer belongs to.
     */
    public void searchAudio(final int pageNo, String keyword) {
        Map<String, String> map = new HashMap<>();
        map.put("cat", "889867");
        map.put("keyword", keyword);
        map.put("pageNo", String.valueOf(pageNo));

        ((AudioModel) mModel).getApi().searchMall(map).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject obj) {
                try {
                    // The list arrives as a JSON string that JsonUtils parses with a TypeToken,
                    // since a generic List type cannot be passed as a plain class.
                    String array = obj.getString("list");
                    JSONObject o = obj.getJSONObject("map");
                    // count is the total number of matches, read from the nested "map" object, not
                    // the size of this page.
                    int count = o.getInt("count");
                    java.lang.reflect.Type type = new TypeToken<List<Audio>>() {
                    }.getType();
                    List<Audio> list = (List<Audio>) JsonUtils.fromJson(array, type);
                    if (list != null) {
                        ((SearchAudioView) SearchAudioPresenter.this.mView).onAudioLoaded(list, pageNo, count);
                    } else {
                        ((SearchAudioView) SearchAudioPresenter.this.mView).onLoadFailed(pageNo);
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    ((SearchAudioView) SearchAudioPresenter.this.mView).onLoadFailed(pageNo);
                }
            }
        });
    }
}
