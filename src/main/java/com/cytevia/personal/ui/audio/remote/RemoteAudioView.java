/*
 * Screen side of the paged audio requests: it receives a page together with the page number it
 * answers, or a load error.
 */
package com.cytevia.personal.ui.audio.remote;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Audio;

import java.util.List;

public interface RemoteAudioView extends BaseView {

    void showAudios(List<Audio> audios, int pageNo);

    void showLoadError();

}
