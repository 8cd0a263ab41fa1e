/*
 * Callbacks CollectionPresenter uses to report a loaded page, a load failure, a confirmed cancel
 * by row position and a failed cancel back to the screen.
 */
package com.cytevia.personal.ui.collection;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.WorksInfo;

import java.util.List;

public interface CollectionView extends BaseView {

    void showCollections(List<WorksInfo> collectionList, int pageNo);

    void showLoadFailed();

    void removeItem(int position);

    void showCancelFailed();
}
