/*
 * Presenter for the video editor screen; its model is a new EditModel, created through an
 * overridable factory method.
 */
package com.cytevia.personal.ui.edit.video;

import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.edit.EditModel;

public class VideoPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return createEditModel();
    }

    protected EditModel createEditModel() {
        return new EditModel();
    }


}
