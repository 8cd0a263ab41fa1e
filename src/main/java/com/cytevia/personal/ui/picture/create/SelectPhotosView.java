/*
 * Contract the presenter uses to deliver photos grouped by folder name to the activity.
 */
package com.cytevia.personal.ui.picture.create;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Photo;

import java.util.HashMap;
import java.util.LinkedList;

public interface SelectPhotosView extends BaseView {

    void showPhotos(HashMap<String, LinkedList<Photo>> photos);

}
