package com.cytevia.personal.ui.music;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Music;

import java.util.List;

/**
 * Callbacks of MusicActivityPresenter for the music picker screen.
 */
public interface MusicActivityView extends BaseView {

    /**
     * 乱序音乐库的标签加载完成
     */
    void showTabs(List<MusicTabItem> tabItems);

    /**
     * 我的音乐列表加载完成
     */
    void onLibraryMusicLoaded(List<Music> musicList);

    void closeView();

    /**
     * 加载失败或没有数据
     */
    void onNoData();
}
