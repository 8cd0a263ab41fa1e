/*
 * Callbacks from the discovery presenter: the theme list, the failure state and the search box
 * hint.
 */
package com.cytevia.personal.ui.find;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Theme;

import java.util.List;

public interface FindView extends BaseView {
    void showThemes(List<Theme> themes);

    void showNetworkError();

    void setSearchHint(String hint);
}
