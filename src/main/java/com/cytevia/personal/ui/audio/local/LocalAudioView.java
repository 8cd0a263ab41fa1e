/*
 * Lets LocalAudioPresenter hand the queried device audio list to the screen that shows it.
 */
package com.cytevia.personal.ui.audio.local;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Audio;

import java.util.List;

public interface LocalAudioView extends BaseView {

    void showAudios(List<Audio> audios);

}
