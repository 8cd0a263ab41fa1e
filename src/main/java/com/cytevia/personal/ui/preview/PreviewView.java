/*
 * Callbacks through which PreviewPresenter delivers a parsed LongPage, or a failure, for uploads
 * and for detail loads.
 */
package com.cytevia.personal.ui.preview;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.LongPage;

public interface PreviewView extends BaseView {

    void onPageUploaded(LongPage page);

    void onPageDetailLoaded(LongPage page);

    void onUploadFailed();

    void onPageDetailFailed();
}
