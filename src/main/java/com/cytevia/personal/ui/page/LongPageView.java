package com.cytevia.personal.ui.page;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.LongPage;

import java.util.List;

/**
 * The long-page list: one page of works loaded, or the load failed; refresh tells a reload from
 * page 1 from a load-more.
 */
public interface LongPageView extends BaseView {
    /**
     * An empty list means the requested page was past the last one.
     */
    void onLoadSuccess(List<LongPage> list, boolean refresh);

    void onLoadFailure(boolean refresh);
}
