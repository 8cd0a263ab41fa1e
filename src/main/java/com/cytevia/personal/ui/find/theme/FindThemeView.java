/*
 * Callbacks FindThemePresenter uses to deliver a page of works or a failure. The refresh flag
 * echoes the request's own flag.
 */
package com.cytevia.personal.ui.find.theme;

import com.cytevia.personal.model.domain.FindThemeWorks;
import com.cytevia.personal.ui.works.WorksView;

public interface FindThemeView extends WorksView {

    void showWorks(FindThemeWorks works, boolean refresh);

    void showWorksError(boolean refresh);
}
