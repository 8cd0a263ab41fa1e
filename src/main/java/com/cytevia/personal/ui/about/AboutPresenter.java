/*
 * Connects AboutView to AboutModel; createModel delegates to newModel, which a subclass can
 * override to supply another model.
 */
package com.cytevia.personal.ui.about;

import com.cytevia.personal.base.BasePresenter;

public class AboutPresenter extends BasePresenter<AboutView, AboutModel> {
    @Override
    protected AboutModel createModel() {
        return newModel();
    }

    protected AboutModel newModel() {
        return new AboutModel();
    }
}
