package com.cytevia.personal.ui.music;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Music;

import java.util.List;

/**
 * Receives one page of shuffled-library music at a time, or a single no-data signal.
 */
public interface MusicFragmentView extends BaseView {

    /**
     * 一页乱序库音乐加载完成
     */
    void addMusic(List<Music> musicList);

    /**
     * 加载失败或没有数据
     */
    void onNoData();
}
