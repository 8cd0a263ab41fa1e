/*
 * Callbacks for a paged font load: the fonts of one page with its number, or a failure.
 */
package com.cytevia.personal.oldui.font.mine;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Font;

import java.util.List;

public interface FontListView extends BaseView {

    /**
     * @param page 这一批的页码，1 是第一页
     */
    void onFontsLoaded(List<Font> fonts, int page);

    void onLoadFailed();
}
