package com.cytevia.personal.ui.edit;

import com.cytevia.personal.model.domain.LongPage;

/**
 * View contract for a screen that shows one LongPage: the loaded page, a failed load, and the end
 * of the image import that precedes the preview.
 */
public interface LongPageView extends com.cytevia.personal.base.BaseView {
    void showLoadError();

    void onImagesImported();

    void showPage(LongPage longPage);
}
