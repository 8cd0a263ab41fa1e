package com.cytevia.personal.ui.music;

import android.content.Context;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.model.domain.AudioCategory;
import com.cytevia.personal.model.domain.Music;
import com.cytevia.personal.ui.audio.AudioApi;
import com.cytevia.personal.ui.audio.AudioModel;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 选择音乐界面：乱序音乐库的分类标签和我的音乐列表
 */
public class MusicActivityPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return new AudioModel();
    }

    /**
     * 加载乱序音乐库的分类，每个分类一个标签
     */
    public void loadTabs(long topicId, int type, Context context) {
        ((AudioApi) ((AudioModel) mModel).getEngine()).getAudioCategory("889867").enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    List<AudioCategory> categories = JsonUtils.fromJson(data.getString("list"), new TypeToken<List<AudioCategory>>() {
                    }.getType());
                    List<MusicTabItem> tabs = new ArrayList<>();
                    // 自助专题：id 为 0 的标签排在最前，按专题 id 加载
                    if (topicId > 0) {
                        // The topic tab takes id 0 and goes first. Its key is the topic id as
                        // text, so it loads by topic.
                        tabs.add(new MusicTabItem(0, "专题", topicId + ""));
                    }
                    if (categories != null) {
                        for (AudioCategory category : categories) {
                            // A category id that is not a number throws NumberFormatException. The
                            // catch then shows onNoData, dropping even the topic tab.
                            tabs.add(new MusicTabItem(Long.parseLong(category.getId()), category.getName(), category.getId()));
                        }
                    }
                    // This is empty only when there is no topic and no category.
                    if (tabs.isEmpty()) {
                        ((MusicActivityView) mView).onNoData();
                    } else {
                        ((MusicActivityView) mView).showTabs(tabs);
                    }
                } catch (JSONException | NumberFormatException e) {
                    LogUtils.logError(e);
                    ((MusicActivityView) mView).onNoData();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((MusicActivityView) mView).onNoData();
            }
        });
    }

    /**
     * 加载我上传的音频
     *
     * @param music true 为音乐，false 为声音
     */
    public void loadMyMusic(boolean music) {
        Map<String, String> params = new HashMap<>();
        // 2 is music and 4 is sound, the same codes that MusicFragmentPresenter's type takes.
        params.put("fileType", music ? "2" : "4");
        params.put("bizType", "0");
        params.put("pageNo", "1");
        // Only the first 100 uploads are asked, and later pages are never loaded.
        params.put("pageSize", "100");
        ((AudioApi) ((AudioModel) mModel).getEngine()).getAudioList(params).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    // Unlike the tabs, a null list is passed on as an empty list and not as
                    // onNoData.
                    List<Music> list = JsonUtils.fromJson(data.getString("list"), new TypeToken<List<Music>>() {
                    }.getType());
                    ((MusicActivityView) mView).onLibraryMusicLoaded(list != null ? list : new ArrayList<Music>());
                } catch (JSONException e) {
                    LogUtils.logError(e);
                    ((MusicActivityView) mView).onNoData();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((MusicActivityView) mView).onNoData();
            }
        });
    }
}
