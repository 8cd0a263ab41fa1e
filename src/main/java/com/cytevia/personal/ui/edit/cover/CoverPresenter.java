/*
 * Presenter for the cover screen; its model is a new EditModel, created through the overridable
 * createEditModel.
 */
package com.cytevia.personal.ui.edit.cover;

import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.ui.edit.EditModel;

public class CoverPresenter extends BasePresenter {

  @Override
    protected BaseModel createModel() {
        return createEditModel();
    }

    protected EditModel createEditModel() {
        return new EditModel();
    }
}
