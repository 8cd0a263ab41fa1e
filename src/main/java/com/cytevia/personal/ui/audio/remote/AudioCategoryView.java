/*
 * Screen side of the category request: it receives either a non-empty category list or a load
 * error.
 */
package com.cytevia.personal.ui.audio.remote;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.AudioCategory;

import java.util.List;

public interface AudioCategoryView extends BaseView {

    void showCategories(List<AudioCategory> list);

    void showLoadError();
}
