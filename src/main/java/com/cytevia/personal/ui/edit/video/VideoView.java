/*
 * Marker view interface for the video screen, adding nothing to BaseView.
 */
package com.cytevia.personal.ui.edit.video;

import com.cytevia.personal.base.BaseView;

public interface VideoView extends BaseView {
}
