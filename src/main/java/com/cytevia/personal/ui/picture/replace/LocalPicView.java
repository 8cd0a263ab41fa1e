/*
 * Callback through which LocalPicPresenter delivers the device photos it read, possibly none.
 */
package com.cytevia.personal.ui.picture.replace;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Photo;

import java.util.List;

public interface LocalPicView extends BaseView{

    public void onPhotosLoaded(List<Photo> photos);
}
