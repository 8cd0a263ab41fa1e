/*
 * Callbacks through which the search presenter delivers either a page of audio or the number of a
 * page that failed.
 */
package com.cytevia.personal.ui.audio.search;

import com.cytevia.personal.model.domain.Audio;

import java.util.List;

public interface SearchAudioView extends com.cytevia.personal.base.BaseView {
    void onAudioLoaded(List<Audio> oldMusicList, int pageNo, int totalCnt);

    void onLoadFailed(int pageNo);
}
