package com.cytevia.personal.ui.music;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.Music;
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

/**
 * 乱序音乐库一个标签下的音频列表
 */
public class MusicFragmentPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return new AudioModel();
    }

    /**
     * @param topic 为 true 时 id 是专题 id，否则是分类 id
     * @param type  2 音乐，4 声音
     */
    public void loadMusicList(boolean topic, String type, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("fileType", type);
        params.put("pageNo", "1");
        // Only the first 100 are asked, and later pages are never loaded.
        params.put("pageSize", "100");
        // The id goes under either topicId or id, never both.
        params.put(topic ? "topicId" : "id", id);
        ((AudioApi) ((AudioModel) mModel).getEngine()).getAudioList(params).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    List<Music> list = JsonUtils.fromJson(data.getString("list"), new TypeToken<List<Music>>() {
                    }.getType());
                    // An empty list counts as no data here, unlike loadMyMusic, which passes an
                    // empty list on.
                    if (list == null || list.isEmpty()) {
                        ((MusicFragmentView) mView).onNoData();
                    } else {
                        ((MusicFragmentView) mView).addMusic(list);
                    }
                } catch (JSONException e) {
                    LogUtils.logError(e);
                    ((MusicFragmentView) mView).onNoData();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // After the base handling, a failed request looks to the view just like an empty
                // list.
                super.onFail(response);
                ((MusicFragmentView) mView).onNoData();
            }
        });
    }
}
