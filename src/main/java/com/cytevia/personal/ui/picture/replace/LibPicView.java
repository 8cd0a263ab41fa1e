/*
 * Callbacks LibPicPresenter uses to deliver the library categories or to report that loading them
 * failed.
 */
package com.cytevia.personal.ui.picture.replace;

import java.util.List;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.PicCategory;

/**
 * 素材库
 */
public interface LibPicView extends BaseView {

    public void showCategories(List<PicCategory> categories);

    public void showLoadError();
}
