/*
 * Callbacks from the preview presenter: a parsed page with the server's count, or a failure.
 */
package com.cytevia.personal.ui.picture.preview;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Photo;

import java.util.List;

/**
 * 图片View
 */
public interface PreviewPictureView extends BaseView{
    void showPhotos(List<Photo> photos, int maxPage);

    void onLoadFailed();
}
