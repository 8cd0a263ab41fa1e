/*
 * Receives PhotoPresenter results: a page of photos with the server's total, or the number of a
 * page that failed.
 */
package com.cytevia.personal.ui.picture.replace;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Photo;

import java.util.List;

public interface PhotoView extends BaseView {
    void showPhotos(List<Photo> photos, int totalCount);

    void showError(int pageNo);
}
